package unnamed;

/** Counts the calls made to it and is ready once every interval calls. */
public final class Timer
{
    private final int interval;
    private int count = 0;

    public Timer(int interval)
    {
        this.interval = interval;
    }

    /** Counts this call; true on every interval-th call, on every call for an interval of 0. */
    public boolean isReady()
    {
        if (++count >= interval)
        {
            count = 0;
            return true;
        }
        return false;
    }
}
