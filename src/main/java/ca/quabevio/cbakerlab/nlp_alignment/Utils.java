package ca.quabevio.cbakerlab.nlp_alignment;

import gate.Gate;
import gate.util.GateException;

import java.io.File;
import java.net.URISyntaxException;

public class Utils {

	/**
	 * Initialises GATE once. The GATE home is the system property gate.home if set, else the gate
	 * folder on the classpath, whose plugins/ANNIE holds the tokeniser that Aligner registers.
	 */
	static void initGate() throws GateException, URISyntaxException {
		if (Gate.isInitialised()) {
			return;
		}
		String gateHomeSetting = System.getProperty("gate.home");
		File gateHome = gateHomeSetting != null ? new File(gateHomeSetting) : new File(Utils.class.getResource("/gate").toURI());
		Gate.setGateHome(gateHome);
		Gate.setPluginsHome(new File(gateHome, "plugins"));
		Gate.setSiteConfigFile(new File(gateHome, "gate.xml"));
		Gate.setUserConfigFile(new File(gateHome, "user-gate.xml"));
		Gate.init();
	}
}
