package visualizer;

/**
 * Waveform bytes of one capture.
 */
public class AudioData {
	public byte[] bytes;

	public AudioData(byte[] bytes) {
		this.bytes = bytes;
	}
}
