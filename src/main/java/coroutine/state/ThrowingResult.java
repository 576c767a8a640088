package coroutine.state;

/**
 * resume never returns normally; every call throws the same stored error.
 */
public final class ThrowingResult implements ContinuationHandler {
    public final Throwable error;

    public ThrowingResult(final Throwable th) {
        error = th;

    }

    @Override
    public final Object resume(final Object obj, final qb.e_2 continuation) {
        // sneakyThrow never returns; the throw keyword only lets the compiler see this path ends.
        throw sneakyThrow(error);
    }

    // Throws the given throwable, checked or not, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        // If thrown is null this raises NullPointerException instead.
        throw (T) thrown;
    }
}
