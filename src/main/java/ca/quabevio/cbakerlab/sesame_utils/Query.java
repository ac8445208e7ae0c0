/*
 * Runs a SPARQL SELECT against a repository and streams the rows to an output stream in XML, JSON
 * or tab form. doSelect builds the writer first, then evaluates the query on a fresh connection.
 * It passes the binding names, each solution and the end marker to the writer in that order, and
 * can append a row count.
 */
package ca.quabevio.cbakerlab.sesame_utils;

import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

import org.openrdf.query.BindingSet;
import org.openrdf.query.QueryLanguage;
import org.openrdf.query.TupleQuery;
import org.openrdf.query.TupleQueryResult;
import org.openrdf.query.resultio.TupleQueryResultWriter;
import org.openrdf.query.resultio.sparqljson.SPARQLResultsJSONWriter;
import org.openrdf.query.resultio.sparqlxml.SPARQLResultsXMLWriter;
import org.openrdf.repository.Repository;
import org.openrdf.repository.RepositoryConnection;

public class Query {

    /**
     * Throws any query or writer error to the caller; the connection and result are still closed
     * on the way out.
     */
    static void doSelect( Repository repository, String query, OutputStream out, SparqlResultFormat outFormat, boolean prettyFormat, boolean count ) throws Exception {

        TupleQueryResultWriter w;
        switch ( outFormat ) {
            case XML:
                w = new SPARQLResultsXMLWriter( out );
                break;
            case JSON:
                w = new SPARQLResultsJSONWriter( out );
                break;
            case TAB:
                w = new SPARQLResultsTabWriter( out, prettyFormat );
                break;
            // An unsupported format is rejected before a connection is opened.
            default:
                throw new IllegalArgumentException( "bad query result format: " + outFormat );
        }
        
        System.out.println( "querying repository ..." );
        RepositoryConnection rc = repository.getConnection();
        try {
            int counter = 0;
            TupleQuery tq = rc.prepareTupleQuery( QueryLanguage.SPARQL, query );
            TupleQueryResult result = tq.evaluate();
            // The writer must get the variable names before any solution, as its header depends on
            // them.
            w.startQueryResult( result.getBindingNames() );
            try {
                while ( result.hasNext() ) {
                    BindingSet b = result.next();
                    w.handleSolution( b );
                    if ( count )
                        counter++;
                }
            } finally {
                // The result is closed even if the writer fails mid-stream.
                result.close();
            }
            w.endQueryResult();
            
            if ( count ) {
                // This second writer shares out, so the footer follows the formatted results.
                // Closing it also closes out, so standard output is left open.
                Writer writer = new OutputStreamWriter( out, Charset.forName( "UTF-8" ) );
                // No newline follows, so three rows end the output with Results: 3.
                writer.write( "Results: " + counter );
                writer.flush();
                if ( out != System.out )
                    writer.close();
                System.out.println( "Number of results: " + counter );
            }
            
        } finally {
            rc.close();
        }
        System.out.println( "querying repository finished." );
    }

}
