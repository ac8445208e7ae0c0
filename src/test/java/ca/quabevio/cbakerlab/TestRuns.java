package ca.quabevio.cbakerlab;

import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Resource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

import org.apache.commons.io.FileUtils;

import ca.quabevio.cbakerlab.mutation_benchmark.MieoCsv2MieoAoRdfConverter;
import ca.quabevio.cbakerlab.mutation_benchmark.Vocab;

/**
 * What the tests share: input files, a program's standard output, and the RDF it writes.
 */
public class TestRuns {

	/** A MIEO CSV: rows 1 and 2 are one double mutation (mutation_id 1), row 3 one mutation of
	 *  two proteins, row 4 has no document and row 5 a mutant residue of three letters. */
	public static final String[] MIEO_CSV = {
		"document_id\tuniprot_id\twt_residue\tposition\tm_residue\tproperty_id\tdirection\ttext\tcoordinate_offset\tmutation_id\tmutation_type",
		"11111\tP12345\tA\t12\tG\tGO:0003824\tPOSITIVE\tA12G increased the catalytic activity\t\t1\tDOUBLE",
		"11111\tP12345\tK\t45\tR\tGO:0003824\tPOSITIVE\tA12G increased the catalytic activity\t\t1\tDOUBLE",
		"22222\tQ99999_P12345\tL\t7\tP\tGO:0009266\tnegative\tL7P lowered the thermal stability\t\t2\tSINGLE",
		"N/A\tP00001\tA\t1\tG\t\t\t\t\t\t",
		"22222\tQ99999\tW\t8\tTyr\t\t\t\t\t\t" };

	/** An OMM impact CSV: a double mutation, a single one and an "na" row. */
	public static final String[] OMM_CSV = {
		"Pubmed ID\tEC Number\tOrganism\tMutation\tStart\tEnd\tImpact",
		"11111\t1.1.1.1\tE. coli\tA12G/K45R\t100\t137\tA12G increased the catalytic activity",
		"22222\t3.2.1.4\tB. subtilis\tL7P\t5\t38\tL7P lowered the thermal stability",
		"33333\t2.7.1.1\tHuman\tna\t0\t21\tno mutation was found" };

	/** The Sesame server that the build starts for the *IT tests (sesame-server.sh). */
	public static final String SESAME_PORT = System.getProperty("sesame.port", "8080");
	public static final String SESAME_SERVER = "http://localhost:" + SESAME_PORT + "/openrdf-sesame";

	public interface Main {
		void run() throws Exception;
	}

	public static File write(File file, String... lines) throws Exception {
		FileUtils.writeLines(file, "UTF-8", Arrays.asList(lines));
		return file;
	}

	/** dir/name.rdf, converted from the MIEO CSV by MieoCsv2MieoAoRdfConverter. */
	public static File mieoAoRdf(File dir, String name, String... csv) throws Exception {
		File rdf = new File(dir, name + ".rdf");
		MieoCsv2MieoAoRdfConverter.main(new String[] { write(new File(dir, name + ".csv"), csv).getPath(), rdf.getPath() });
		return rdf;
	}

	/** Creates the in-memory repository id on the server, as README says, with sesame-server.sh. */
	public static void createRepository(String id) throws Exception {
		ProcessBuilder script = new ProcessBuilder("./sesame-server.sh", "create", id).inheritIO();
		script.environment().put("PORT", SESAME_PORT);
		if (script.start().waitFor() != 0) {
			throw new IllegalStateException("repository " + id + " not created at " + SESAME_SERVER);
		}
	}

	public static String stdout(Main main) throws Exception {
		PrintStream original = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true, "UTF-8"));
		try {
			main.run();
		} finally {
			System.setOut(original);
		}
		return out.toString("UTF-8");
	}

	public static Model readRdf(File file) throws Exception {
		Model model = ModelFactory.createDefaultModel();
		try (InputStream in = new FileInputStream(file)) {
			model.read(in, null, "RDF/XML");
		}
		return model;
	}

	/** The lexical forms of every literal object of the property. */
	public static Set<String> literals(Model model, Property property) {
		Set<String> values = new TreeSet<String>();
		for (RDFNode node : model.listObjectsOfProperty(property).toList()) {
			if (node.isLiteral()) {
				values.add(node.asLiteral().getLexicalForm());
			}
		}
		return values;
	}

	/** The hasValue of every instance of the class. */
	public static Set<String> values(Model model, Resource klass) {
		Set<String> values = new TreeSet<String>();
		for (Resource instance : model.listSubjectsWithProperty(Vocab.type, klass).toList()) {
			values.add(instance.getProperty(Vocab.hasValue).getString());
		}
		return values;
	}

	public static Set<String> set(String... values) {
		return new TreeSet<String>(Arrays.asList(values));
	}
}
