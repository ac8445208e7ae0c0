/*
 * Runs Evaluator on RDF files instead of a server. The gold standard and the experiment are
 * converted from slices of the shared MIEO CSV, and each test checks the precision and recall
 * lines that Evaluator prints to standard output.
 */
package ca.quabevio.cbakerlab.mutation_benchmark;

import static ca.quabevio.cbakerlab.TestRuns.MIEO_CSV;
import static ca.quabevio.cbakerlab.TestRuns.mieoAoRdf;
import static ca.quabevio.cbakerlab.TestRuns.stdout;
import static ca.quabevio.cbakerlab.TestRuns.write;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Evaluator on an in-memory repository, with the metrics of benchmark/metrics.
 */
public class EvaluatorTest {

	/**
	 * The path is relative to the working directory, so these tests must run from the project
	 * root.
	 */
	static final String METRICS = "benchmark/metrics/metrics.conf";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void scoresTheGroundedMutationsOfAnExperimentAgainstTheGoldStandard() throws Exception {
		File gold = mieoAoRdf(folder.getRoot(), "gold", MIEO_CSV);
		// A12G of 11111 and L7P of 22222 on both proteins: three of the four in the gold standard.
		File experiment = mieoAoRdf(folder.getRoot(), "experiment", MIEO_CSV[0], MIEO_CSV[1], MIEO_CSV[3]);
		String out = stdout(() -> Evaluator.main(new String[] { "-m", METRICS, "-g", gold.getPath(), "-e", experiment.getPath() }));

		// F-measure is 2PR/(P+R) = 2·1.0·0.75/1.75 = 0.8571428571428571.
		assertTrue(out, out.contains("precision=1.0") && out.contains("recall=0.75") && out.contains("F-measure=0.8571428571428571"));
	}

	@Test
	public void comparesValuesSoTheUriSchemaMakesNoDifference() throws Exception {
		File goldCsv = write(folder.newFile("gold.csv"), MIEO_CSV);
		File gold = new File(folder.getRoot(), "gold.rdf");
		// The gold standard comes from the older converter, whose URIs are built from values,
		// while the experiment uses the current converter. Full precision and recall show that
		// matches are found across the two URI styles.
		MieoCsv2MieoAoRdfConverterOld.main(new String[] { goldCsv.getPath(), gold.getPath(), "http://example.org/gold-standard" });
		File experiment = mieoAoRdf(folder.getRoot(), "experiment", MIEO_CSV);
		String out = stdout(() -> Evaluator.main(new String[] { "-m", METRICS, "-g", gold.getPath(), "-e", experiment.getPath() }));

		assertTrue(out, out.contains("precision=1.0") && out.contains("recall=1.0"));
	}

	@Test
	public void keepsFilesOfOneNameAndVariablesNamedInsideOthersApart() throws Exception {
		File gold = mieoAoRdf(folder.newFolder("gold"), "corpus", MIEO_CSV);
		File experiment = mieoAoRdf(folder.newFolder("experiment"), "corpus", MIEO_CSV[0], MIEO_CSV[1], MIEO_CSV[3]);
		File metrics = folder.newFolder("metrics");
		for (String query : new String[] { "found.rq", "gold.rq", "matched.rq" }) {
			// Copies the stock queries beside the new conf so that its relative query names find
			// them.
			FileUtils.copyFile(new File(new File(METRICS).getParentFile(), query), new File(metrics, query));
		}
		// "found" stands inside "foundAndGold".
		File conf = write(new File(metrics, "metrics.conf"), "[variables]", "found = found.rq", "foundAndGold = matched.rq",
				"gold = gold.rq", "[metrics]", "precision = foundAndGold/found", "recall = foundAndGold/gold");
		String out = stdout(() -> Evaluator.main(new String[] { "-m", conf.getPath(), "-g", gold.getPath(), "-e", experiment.getPath() }));

		// Both inputs are named corpus.rdf in separate folders. These are the stock numbers only
		// if foundAndGold is read as one name; replacing found inside it would not give them.
		assertTrue(out, out.contains("precision=1.0") && out.contains("recall=0.75"));
	}
}
