/*
 * Stand-in for the device's audio-effect engine: Robolectric shadows that answer as a device
 * does. The equalizer has five bands, band levels -1500..1500 mB and the ten presets a device
 * lists; bass boost and virtualizer support strength. Values that the app sets are kept by
 * Robolectric's ShadowAudioEffect; these only give the values before any is set.
 */
package host;

import android.media.audiofx.AudioEffect;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Virtualizer;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioEffect;
import org.robolectric.shadows.ShadowEqualizer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Optional;

public class DeviceEffects {
	static final String[] PRESETS = { "Normal", "Classical", "Dance", "Flat", "Folk",
			"Heavy Metal", "Hip Hop", "Jazz", "Pop", "Rock" };

	private static int paramName(ByteBuffer param) {
		return param.duplicate().order(ByteOrder.nativeOrder()).getInt(0);
	}

	private static Optional<ByteBuffer> value(byte[] bytes) {
		return Optional.of(ByteBuffer.wrap(bytes));
	}

	@Implements(Equalizer.class)
	public static class EqualizerShadow extends ShadowEqualizer {
		@Override
		protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer param) {
			switch (paramName(param)) {
			case Equalizer.PARAM_NUM_BANDS:
				return value(AudioEffect.shortToByteArray((short) 5));
			case Equalizer.PARAM_LEVEL_RANGE:
				return value(AudioEffect.concatArrays(AudioEffect.shortToByteArray((short) -1500),
						AudioEffect.shortToByteArray((short) 1500)));
			case Equalizer.PARAM_BAND_LEVEL:
			case Equalizer.PARAM_CURRENT_PRESET:
				return value(AudioEffect.shortToByteArray((short) 0));
			case Equalizer.PARAM_GET_NUM_OF_PRESETS:
				return value(AudioEffect.shortToByteArray((short) PRESETS.length));
			case Equalizer.PARAM_GET_PRESET_NAME:
				// the name ends with a zero byte, as the engine writes it
				return value((PRESETS[param.duplicate().order(ByteOrder.nativeOrder()).getInt(4)] + "\0").getBytes());
			default:
				return super.getDefaultParameter(param);
			}
		}
	}

	/** Bass boost and virtualizer number their parameters alike. */
	private static Optional<ByteBuffer> strength(ByteBuffer param) {
		switch (paramName(param)) {
		case BassBoost.PARAM_STRENGTH_SUPPORTED:
			return value(AudioEffect.intToByteArray(1));
		case BassBoost.PARAM_STRENGTH:
			return value(AudioEffect.shortToByteArray((short) 0));
		default:
			return Optional.empty();
		}
	}

	@Implements(BassBoost.class)
	public static class BassBoostShadow extends ShadowAudioEffect {
		@Override
		protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer param) {
			return strength(param);
		}
	}

	@Implements(Virtualizer.class)
	public static class VirtualizerShadow extends ShadowAudioEffect {
		@Override
		protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer param) {
			return strength(param);
		}
	}
}
