package com.google.android.gms.c;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.PowerManager;
import android.os.WorkSource;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.stats.WakeLockTracker;
import com.google.android.gms.common.util.PlatformVersion;
import com.google.android.gms.common.util.Strings;
import com.google.android.gms.common.util.WorkSourceUtil;

public class r {
    
    private static String do_ = "WakeLock";
    private static String if_ = "*gcore*:";
    
    private static boolean for_ = false;
    
    private final String byte_;
    private final String char_;
    private final Context else_;
    private final int try_;
    private final String case_;
    private final PowerManager.WakeLock int_;
    
    private WorkSource new_;
    
    private boolean goto_;
    private int long_;
    private int this_;
    
    public r(Context context, int flags, String wakeLockName) {
        this(context, flags, wakeLockName, null, context == null ? null : context.getPackageName());
    }
    
    @SuppressLint({"UnwrappedWakeLock"})
    public r(Context context, int flags, String wakeLockName, String ownerName, String packageName) {
        this(context, flags, wakeLockName, ownerName, packageName, null);
    }
    
    @SuppressLint({"UnwrappedWakeLock"})
    public r(Context context, int flags, String wakeLockName, String ownerName, String packageName, String historyTag) {
        goto_ = true;
        Preconditions.checkNotEmpty(wakeLockName, "Wake lock name can NOT be empty");
        this.try_ = flags;
        case_ = ownerName;
        char_ = historyTag;
        else_ = context.getApplicationContext();
        // Locks created outside the gms package get a prefixed name
        if (!"com.google.android.gms".equals(context.getPackageName())) {
            String nameString = String.valueOf(if_);
            String wwwString = String.valueOf(wakeLockName);
            if(wwwString.length() != 0) {
                this.byte_ = nameString.concat(wwwString);
            } else {
                nameString = new String(nameString);
                this.byte_ = nameString;
            }
        } else {
            this.byte_ = wakeLockName;
        }
        int_ = ((PowerManager) context.getSystemService("power")).newWakeLock(flags, wakeLockName);
        if (WorkSourceUtil.hasWorkSourcePermission(else_)) {
            if (Strings.isEmptyOrWhitespace(packageName)) packageName = context.getPackageName();
            new_ = WorkSourceUtil.fromPackage(context, packageName);
            do__6(new_);
        }
    }
    
    private String do_(String name, boolean differentName) {
        // A distinct name is kept only while reference counted; otherwise the owner name is used
        if (goto_) {
            if (!differentName) {
                name = case_;
            }
        } else {
            name = case_;
        }
        return name;
    }
    
    private void do__2(String name) {
        boolean differentName = if__2(name);
        name = do_(name, differentName);
        synchronized (this) {
            if (goto_ && (--long_ == 0 || differentName) || !goto_ && this_ == 1) {
                WakeLockTracker.getInstance().registerEvent(else_, com.google.android.gms.common.stats.StatsUtils.getEventKey(int_, name), 8, byte_, name, char_, try_, WorkSourceUtil.getNames(new_));
                this_--;
            }
        }
    }
    
    private void do__3(String name, long timeout) {
        boolean differentName = if__2(name);
        name = do_(name, differentName);
        synchronized (this) {
            if (goto_ && (this.long_++ == 0 || differentName) || !goto_ && this_ == 0) {
                WakeLockTracker.getInstance().registerEvent(else_, com.google.android.gms.common.stats.StatsUtils.getEventKey(int_, name), 7, byte_, name, char_, try_, WorkSourceUtil
                        .getNames(new_), timeout);
                this_++;
            }
        }
    }
    
    private void if_(WorkSource source) {
        try {
            int_.setWorkSource(source);
        } catch (IllegalArgumentException e) {
            Log.wtf(do_, e.toString());
        }
    }
    
    private boolean if__2(String name) {
        return !TextUtils.isEmpty(name) && !name.equals(this.case_);
    }
    
    public void do__6(WorkSource source) {
        if (source != null && WorkSourceUtil.hasWorkSourcePermission(else_)) {
            if (new_ != null) {
                new_.add(source);
            } else {
                this.new_ = source;
            }
            this.if_(this.new_);
        }
    }
    
    public void do__7(boolean referenceCounted) {
        int_.setReferenceCounted(referenceCounted);
        goto_ = referenceCounted;
    }
    
    public boolean if__3() {
        return int_.isHeld();
    }
    
    public void do__5(long timeout) {
        PlatformVersion.isAtLeastHoneycomb();
        this.do__3(null, timeout);
        int_.acquire(timeout);
    }
    
    public void do__4() {
        this.do__2(null);
        int_.release();
    }
}
