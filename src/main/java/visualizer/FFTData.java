package visualizer;

/**
 * FFT bytes of one capture: real and imaginary parts in turn.
 */
public class FFTData {
	public byte[] bytes;

	public FFTData(byte[] bytes) {
		this.bytes = bytes;
	}
}
