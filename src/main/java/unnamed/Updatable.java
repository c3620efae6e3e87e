package unnamed;

/** What the world updates once a tick. */
public interface Updatable
{
    void update();
}
