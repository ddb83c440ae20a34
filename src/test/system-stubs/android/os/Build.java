package android.os;

/** Seen only by the system class loader outside Robolectric's sandbox (RxJava 1's platform probe); the sandbox has the real one. */
public class Build {
    public static class VERSION {
        /**
         * Zero is below every real API level, so checks like SDK_INT >= n fail.
         */
        public static final int SDK_INT = 0;
    }
}
