/*
 * Static helpers for a Sesame and Jena RDF workflow. They open repositories that live in memory,
 * on disk or on a remote server, each initialized before it is returned, and dump every triple of
 * a repository as a tab-separated text table. They also count query rows, find CSV columns, and
 * parse xsd:dateTime strings and mutation strings. The two URI helpers share a timestamp taken
 * when the class loads and a static counter, so URIs minted in one run differ only by the
 * counter's value.
 */
package ca.quabevio.cbakerlab.mutation_benchmark;

import com.hp.hpl.jena.datatypes.xsd.XSDDatatype;
import com.hp.hpl.jena.datatypes.xsd.XSDDateTime;
import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.Resource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.Iterator;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.openrdf.OpenRDFException;
import org.openrdf.query.Binding;
import org.openrdf.query.BindingSet;
import org.openrdf.query.QueryEvaluationException;
import org.openrdf.query.QueryLanguage;
import org.openrdf.query.TupleQuery;
import org.openrdf.query.TupleQueryResult;
import org.openrdf.repository.Repository;
import org.openrdf.repository.RepositoryConnection;
import org.openrdf.repository.RepositoryException;
import org.openrdf.repository.http.HTTPRepository;
import org.openrdf.repository.sail.SailRepository;
import org.openrdf.sail.memory.MemoryStore;
import org.openrdf.sail.nativerdf.NativeStore;

public class Utils {

    private static final Logger log = Logger.getLogger(Utils.class);

    /**
     * Captured once when the class loads, so every URI minted during one run carries the same
     * value.
     */
    private static final long timestamp = new Date().getTime();

    /**
     * Pre-incremented by both URI helpers, so the first suffix handed out is 1.
     */
    private static long instanceCounter = 0;

    static String readStringFromInputStream(InputStream inputStream)
            throws IOException {
        ByteArrayOutputStream res = new ByteArrayOutputStream();
        byte[] buffer = new byte[100000];
        // read returns -1 at end of stream, which ends the loop; a read of 0 bytes ends it too.
        // The bytes are decoded once at the end, so no character is split between reads.
        for (int numOfBytesRead = inputStream.read(buffer); numOfBytesRead > 0; numOfBytesRead = inputStream.read(buffer)) {
            res.write(buffer, 0, numOfBytesRead);
        }
        // Decodes with the platform default charset.
        return res.toString();
    }

    /**
     * Converts Sesame repository to string
     */
    static String repositoryAsString(Repository repository) {
        StringBuilder sb = new StringBuilder();
        try {

            // The finally block closes the connection even when preparing or evaluating the query
            // throws.
            RepositoryConnection con = repository.getConnection();
            try {

                String queryString = "SELECT * WHERE {?s ?p ?o}";
                TupleQuery tupleQuery = con.prepareTupleQuery(
                        QueryLanguage.SPARQL, queryString);

                TupleQueryResult result = tupleQuery.evaluate();
                log.debug("query is executed.");

                sb.append(resultsAsString(result));

                result.close();

            } finally {
                con.close();
            }

        } catch (OpenRDFException e) {
            e.printStackTrace();
        }

        return sb.toString();
    }

    /**
     * Formats tuple query results as a tab-separated table with a header row.
     */
    static String resultsAsString(TupleQueryResult result) {
        StringBuilder sb = new StringBuilder();

        try {

            // for counting rows
            int rows = 0;

            while (result.hasNext()) {

                BindingSet tuple = result.next();

                // add table headers
                if (rows == 0) {

                    Iterator<Binding> iter = tuple.iterator();

                    while (iter.hasNext()) {
                        sb.append(iter.next().getName());
                        sb.append("\t");
                    }

                    sb.append("\n");
                    // The dash count equals the whole header length so far, tabs and newline
                    // included; for the names s, p and o the header is 7 characters, giving 7
                    // dashes.
                    sb.append(StringUtils.repeat("-", sb.length()));
                    sb.append("\n");

                }

                rows++;

                Iterator<Binding> iter = tuple.iterator();

                while (iter.hasNext()) {

                    // A value that fails to format is printed and skipped, and the rest of the row
                    // still gets written.
                    try {
                        sb.append(iter.next().getValue() + "\t");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                sb.append("\n");

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return sb.toString();
    }

    /**
     * Consumes the result, so it cannot be read again after counting.
     */
    static int countResultRows(TupleQueryResult result)
            throws QueryEvaluationException {

        int count = 0;

        while (result.hasNext()) {
            result.next();
            count++;
        }

        return count;
    }

    static Repository loadMemory() throws RepositoryException {
        Repository repository = new SailRepository(new MemoryStore());
        repository.initialize();

        return repository;
    }

    static Repository loadNative(File dataDir) throws RepositoryException {

        // Triple indexes the native store builds on disk under dataDir.
        String indexes = "spoc,posc,psoc";
        Repository repository = new SailRepository(new NativeStore(dataDir,
                indexes));

        repository.initialize();

        return repository;
    }

    static Repository loadExistingNative(String sesameServer,
            String repositoryID) throws RepositoryException {

        Repository repository = new HTTPRepository(sesameServer, repositoryID);
        repository.initialize();

        return repository;
    }

    /**
     * Matches case-insensitively and returns the first matching index, or null when no header
     * matches; for headers {"ID","Gene"} and "gene" it returns 1.
     */
    static Integer columnNumber(String columnName, String[] csvHeaderLine) {
        for (int n = 0; n < csvHeaderLine.length; n++) {
            if (csvHeaderLine[n].equalsIgnoreCase(columnName)) {
                return new Integer(n);
            }
        }
        return null;
    }

    /**
     * Returns null after logging at fatal level when the string cannot be parsed.
     */
    public static Date parseXSDdateTimeToDate(String dateTimeString) {
        try {
            return ((XSDDateTime) XSDDatatype.XSDdateTime
                    .parse(dateTimeString)).asCalendar().getTime();
        } catch (Exception e) {
            log.fatal(dateTimeString + " can not be parsed.");
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Splits a wild-type letter, position and mutant letter, so "A123G" gives {"A","123","G"}.
     * Input of length 2 gives an empty position, and shorter input throws.
     */
    public static String[] parseWNMFormat(String mutationString) {

        String wtResidue = mutationString.substring(0, 1);
        String mResidue = mutationString.substring(mutationString.length() - 1,
                mutationString.length());
        String position = mutationString.substring(1,
                mutationString.length() - 1);

        String[] split = {wtResidue, position, mResidue};
        return split;
    }

    public static Resource createTimestampedInstance(Resource klass,
            Model model) {

        // Builds the URI from the class resource's string form, the shared timestamp and the next
        // counter value, e.g. "<klass>_<timestamp>_1" on the first call.
        Resource result = model.createResource(klass + "_" + timestamp + "_"
                + ++instanceCounter);

        // Types the new instance with klass through Vocab.type.
        result.addProperty(Vocab.type, klass);

        return result;
    }

    public static String createTimestampedUri(Resource klass) {

        // Same scheme without creating a resource; it shares the counter with the helper above, so
        // the two never hand out the same suffix within a run.
        String uri = klass + "_" + timestamp + "_" + ++instanceCounter;

        return uri;
    }

}
