package fenroTec.drum;

import static org.junit.Assert.*;

import org.junit.Test;

// a data class no first-commit line calls, working through its SynthData base
public class DrumPatternTest {

	@Test
	public void newPatternNamesItselfFromItsHeader() {
		assertEquals("U000  : Init Drum Pattern (2, 0, 16)", new DrumPattern(null, 0).toString());
	}
}
