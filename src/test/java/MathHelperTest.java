import static org.junit.Assert.*;

import org.junit.Test;

/** The integer square root behind the physics and the touch aiming. */
public class MathHelperTest {
	@Test
	public void squareRoot() {
		MathHelper math = new MathHelper();
		// Exact squares only, so rounding of inexact roots is not covered.
		assertEquals(3, math.sqrt(9));
		assertEquals(20, math.sqrt(400));
		assertEquals("a negative value takes its absolute value", 5, math.sqrt(-25));
		assertEquals("above 250000 the root is 0", 0, math.sqrt(250001));
	}
}
