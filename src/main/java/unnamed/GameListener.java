package unnamed;

/** What a level tells the screen that shows it. */
public interface GameListener
{
    /** The level's boss is beaten. */
    void onLevelCleared();

    /** The last life is lost. */
    void showGameOver();
}
