/*
 * Serialises SPARQL SELECT results as UTF-8 tab-separated text through Sesame's result-writer
 * callbacks. The caller must call startQueryResult first, which stores the binding names and
 * writes the header. Each handleSolution then writes one row with its cells in that same order,
 * and endQueryResult flushes. Both row writing and flushing turn an IOException into a
 * TupleQueryResultHandlerException.
 */
package ca.quabevio.cbakerlab.sesame_utils;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.openrdf.model.URI;
import org.openrdf.model.Value;
import org.openrdf.query.BindingSet;
import org.openrdf.query.TupleQueryResultHandlerException;
import org.openrdf.query.resultio.QueryResultFormat;
import org.openrdf.query.resultio.QueryResultWriterBase;
import org.openrdf.query.resultio.TupleQueryResultFormat;
import org.openrdf.query.resultio.TupleQueryResultWriter;

/**
 * Writes SELECT results as tab-separated lines: a header line of the binding names, then one line
 * per solution, with an empty cell for an unbound name. With prettyFormat, a URI is written as its
 * local name only. The output is flushed, not closed, at the end of the results.
 */
public class SPARQLResultsTabWriter extends QueryResultWriterBase implements TupleQueryResultWriter {

    /**
     * Encodes to UTF-8 whatever the platform default is. The encoder buffers, so bytes may not
     * reach the stream until endQueryResult flushes.
     */
    private final Writer writer;
    private final boolean prettyFormat;
    /**
     * Set by startQueryResult and fixes the column order of every row. If handleSolution runs
     * before it, the list is still null and the loop throws a NullPointerException.
     */
    private List<String> bindingNames;

    public SPARQLResultsTabWriter( OutputStream out, boolean prettyFormat ) {
        this.writer = new OutputStreamWriter( out, Charset.forName( "UTF-8" ) );
        this.prettyFormat = prettyFormat;
    }

    public void startQueryResult( List<String> bindingNames ) throws TupleQueryResultHandlerException {
        this.bindingNames = bindingNames;
        writeLine( bindingNames );
    }

    public void handleSolution( BindingSet bindingSet ) throws TupleQueryResultHandlerException {
        List<String> cells = new ArrayList<String>();
        // Walks the header's names rather than the binding set's own, so each row has one cell per
        // header column even when the solution binds fewer names.
        for ( String name : bindingNames ) {
            Value value = bindingSet.getValue( name );
            if ( value == null ) {
                cells.add( "" );
            } else if ( prettyFormat && value instanceof URI ) {
                cells.add( ( (URI) value ).getLocalName() );
            } else {
                cells.add( value.stringValue() );
            }
        }
        writeLine( cells );
    }

    public void endQueryResult() throws TupleQueryResultHandlerException {
        try {
            writer.flush();
        } catch ( IOException e ) {
            throw new TupleQueryResultHandlerException( e );
        }
    }

    private void writeLine( List<String> cells ) throws TupleQueryResultHandlerException {
        try {
            // Cells are joined with no quoting and each line ends with a bare newline. With names
            // [a, b] and b unbound, the row is x, a tab, then the newline.
            writer.write( StringUtils.join( cells, "\t" ) + "\n" );
        } catch ( IOException e ) {
            throw new TupleQueryResultHandlerException( e );
        }
    }

    public TupleQueryResultFormat getTupleQueryResultFormat() {
        return TupleQueryResultFormat.TSV;
    }

    public QueryResultFormat getQueryResultFormat() {
        return getTupleQueryResultFormat();
    }

    public void handleBoolean( boolean value ) {
        // A boolean result has no columns to write in this format, so it is refused rather than
        // written.
        throw new UnsupportedOperationException( "Cannot handle boolean results" );
    }

    // Links, namespaces, stylesheets and headers have no place in the tab format.
    public void handleLinks( List<String> linkUrls ) {
    }

    public void handleNamespace( String prefix, String uri ) {
    }

    public void startDocument() {
    }

    public void handleStylesheet( String stylesheetUrl ) {
    }

    public void startHeader() {
    }

    public void endHeader() {
    }
}
