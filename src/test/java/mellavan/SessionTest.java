package mellavan;

import static mellavan.PrinterSession.bytes;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SessionTest {

	@Test
	public void claimEnableReleaseAndClaimAgain() throws Exception {
		try (PrinterSession session = new PrinterSession("SPP-R200II")) {
			session.ready();
			session.service.release();
			session.waitFor(bytes(0x1D, 'a', 0));
			assertFalse(session.service.getClaimed());
			session.ready();
			assertTrue(ActionLogger.GetErrors().toString(), ActionLogger.GetErrors().isEmpty());
		}
	}
}
