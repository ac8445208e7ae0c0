/*
 * Checks that MuteinDbCsv2MgCsv.main reads a tab-separated file with a header row and
 * comma-separated mutations, and prints one line per mutation: document, protein, wild-type
 * residue, position, new residue.
 */
package ca.quabevio.cbakerlab.mutation_benchmark;

import static ca.quabevio.cbakerlab.TestRuns.stdout;
import static ca.quabevio.cbakerlab.TestRuns.write;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MuteinDbCsv2MgCsvTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void printsOneLinePerMutationOfEachRow() throws Exception {
		File csv = write(folder.newFile("mutein.csv"), "document_id\tuniprot_id\tmutations", "11111\tP12345\tA12G, K45R", "22222\tQ99999\tL7P");
		String out = stdout(() -> MuteinDbCsv2MgCsv.main(new String[] { csv.getPath(), "unused", "unused" }));

		// A12G becomes A, 12 and G: the letter before the digits, the digits, then the letter
		// after.
		assertTrue(out.contains("11111\tP12345\tA\t12\tG\n11111\tP12345\tK\t45\tR\n22222\tQ99999\tL\t7\tP\n"));
	}
}
