/*
 * Holds permission-name string constants nested under Manifest.permission, in the same form as
 * android.Manifest.permission.
 */
package com.dratefen.zaiti;

public final class Manifest {
    public static final class permission {
        public static final String MOUNT_UNMOUNT_FILESYSTEMS="android.permission.MOUNT_UNMOUNT_FILESYSTEMS";
        public static final String READ_LOGS="android.permission.READ_LOGS";
        public static final String WRITE_APN_SETTINGS="android.permission.WRITE_APN_SETTINGS";
    }
}
