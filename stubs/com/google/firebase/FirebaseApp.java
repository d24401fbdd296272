// Stand-in for Firebase's app handle, FirebaseApp; c.s only names its type.
package com.google.firebase;

public class FirebaseApp {
}
