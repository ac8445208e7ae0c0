/*
 * Loads one RDF/XML file into a repository under a named graph (context). addRdfFileToRepository
 * opens its own connection and turns the given context, or the file's own URI when none is given,
 * into a Sesame URI with the shared value factory. It then adds the file and closes the
 * connection; failures are printed rather than thrown.
 */
package ca.quabevio.cbakerlab.sesame_utils;

import java.io.File;
import java.io.IOException;
import java.net.URI;

import org.apache.log4j.Logger;
import org.openrdf.OpenRDFException;
import org.openrdf.model.ValueFactory;
import org.openrdf.model.impl.ValueFactoryImpl;
import org.openrdf.repository.Repository;
import org.openrdf.repository.RepositoryConnection;
import org.openrdf.rio.RDFFormat;

public class Add {

    private static final Logger log = Logger.getLogger(Add.class);
    private static final ValueFactory FACTORY = new ValueFactoryImpl();

    /**
     *  @param rdfFile - local file containing RDF/XML markup
     *  @param context - user defined context for the file; if null, the local URI of the file
     *             is used as the context and as the base URI
     */
    public static void addRdfFileToRepository( Repository repository, File rdfFile, URI context ) {

        // Stays null when a context is given, so the file is then parsed with a null base URI.
        String location = null;

        try {
            System.out.println( "loading rdf to repository from: " + rdfFile.getAbsolutePath() + " ..." );
            RepositoryConnection con = repository.getConnection();
            try {
                org.openrdf.model.URI tempContext;
                if ( context == null ) {
                    // The file URI doubles as context and base URI; a file at /data/a.rdf gives
                    // file:/data/a.rdf.
                    location = rdfFile.toURI().toString();
                    tempContext = FACTORY.createURI( location );
                } else {
                    tempContext = FACTORY.createURI( context.toString() );
                }
                // The file is always parsed as RDF/XML, whatever its extension.
                con.add( rdfFile, location, RDFFormat.RDFXML, tempContext );
                System.out.println( "loaded rdf to repository from: " + rdfFile.getAbsolutePath() );
            } finally {
                con.close();
            }
        } catch ( OpenRDFException e ) {
            e.printStackTrace();
        } catch ( IOException e ) {
            e.printStackTrace();
        }
    }



}
