/* Empty library: stands in for the QQ SDK native library NativeRQD so that System.loadLibrary succeeds. */
