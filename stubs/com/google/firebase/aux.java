// Stand-in for Firebase's app handle (obfuscated name firebase.aux); c.s only names its type.
package com.google.firebase;

public class aux {
}
