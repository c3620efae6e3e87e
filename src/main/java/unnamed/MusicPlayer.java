/*
 * A lazily created singleton that plays one MIDI resource. Each play builds a fresh AudioClip, and
 * stop expects a prior play because it clears clip.
 */
package unnamed;

import com.samsung.util.AudioClip;

public final class MusicPlayer {
	private static MusicPlayer instance;
	private AudioClip clip = null;

	public static MusicPlayer getInstance() {
		if (instance == null) {
			instance = new MusicPlayer();
		}
		return instance;
	}

	public final synchronized void play() {
		this.clip = new AudioClip(3, "/music/dw.mid");
		this.clip.play(64, 5);
	}

	public final synchronized void stop() {
		this.clip.stop();
		this.clip = null;
	}
}
