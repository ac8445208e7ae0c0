/*
 * Runs SesameCLI against an in-memory repository: an add of a folder, checked through its
 * standard-out messages, and sparql queries over one RDF file, checked through the tab-separated
 * results file. The last test runs the same query twice, with and without -f, to compare full URIs
 * with local names.
 */
package ca.quabevio.cbakerlab.sesame_utils;

import static ca.quabevio.cbakerlab.TestRuns.MIEO_CSV;
import static ca.quabevio.cbakerlab.TestRuns.mieoAoRdf;
import static ca.quabevio.cbakerlab.TestRuns.stdout;
import static ca.quabevio.cbakerlab.TestRuns.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ca.quabevio.cbakerlab.mutation_benchmark.Vocab;

import java.io.File;
import java.util.Arrays;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * SesameCLI on an in-memory repository.
 */
public class SesameCLITest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void addLoadsEveryRdfFileOfAFolder() throws Exception {
		File corpus = folder.newFolder("corpus");
		mieoAoRdf(corpus, "a", MIEO_CSV);
		mieoAoRdf(corpus, "b", MIEO_CSV);
		// Without -o, add reports each loaded file on standard out.
		String out = stdout(() -> SesameCLI.main(new String[] { "-t", "add", "-i", corpus.getPath() }));

		// Messages give absolute paths, so the expected path is made absolute too.
		assertTrue(out.contains("loaded rdf to repository from: " + new File(corpus, "a.rdf").getAbsolutePath()));
		assertTrue(out.contains("loaded rdf to repository from: " + new File(corpus, "b.rdf").getAbsolutePath()));
		assertTrue(out.contains("Finished."));
	}

	@Test
	public void sparqlWritesTabSeparatedResultsAndTheirCount() throws Exception {
		File rdf = mieoAoRdf(folder.getRoot(), "corpus", MIEO_CSV);
		File results = new File(folder.getRoot(), "results.tsv");
		// Without -s, the -i file is loaded into the in-memory repository before the query runs.
		SesameCLI.main(new String[] { "-t", "sparql", "-i", rdf.getPath(), "-q", "examples/mg_grounded_ao.rq", "-n", "-o", results.getPath() });

		// Header row of variable names, four rows, then the count line from -n.
		assertEquals(Arrays.asList("pubmed_id\tuniprot_id\tmutation", "11111\tP12345\tA12G", "11111\tP12345\tK45R",
				"22222\tP12345\tL7P", "22222\tQ99999\tL7P", "Results: 4"), FileUtils.readLines(results, "UTF-8"));
	}

	@Test
	public void prettyFormatWritesLocalNamesOfUris() throws Exception {
		File rdf = mieoAoRdf(folder.getRoot(), "corpus", MIEO_CSV);
		String negativeChange = Vocab.NegativeProteinPropertyChange.getURI();
		// The FILTER keeps only the one type, so a single row comes back.
		File query = write(folder.newFile("types.rq"), "SELECT DISTINCT ?type WHERE { ?change a ?type . FILTER (?type = <" + negativeChange + ">) }");
		File results = new File(folder.getRoot(), "results.tsv");
		String[] args = { "-t", "sparql", "-i", rdf.getPath(), "-q", query.getPath(), "-o", results.getPath() };
		SesameCLI.main(args);
		// Without -f the full URI is written.
		assertEquals(Arrays.asList("type", negativeChange), FileUtils.readLines(results, "UTF-8"));

		// Same arguments plus -f, writing over the same results file.
		String[] prettyArgs = Arrays.copyOf(args, args.length + 1);
		prettyArgs[args.length] = "-f";
		SesameCLI.main(prettyArgs);
		assertEquals(Arrays.asList("type", "NegativeProteinPropertyChange"), FileUtils.readLines(results, "UTF-8"));
	}
}
