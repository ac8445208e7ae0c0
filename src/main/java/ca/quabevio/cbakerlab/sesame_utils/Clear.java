/*
 * Empties a repository by removing the statements of each context the connection lists, then every
 * namespace prefix; the connection is closed in all cases and failures are only printed.
 */
package ca.quabevio.cbakerlab.sesame_utils;

import org.apache.log4j.Logger;
import org.openrdf.OpenRDFException;
import org.openrdf.model.Resource;
import org.openrdf.model.ValueFactory;
import org.openrdf.model.impl.ValueFactoryImpl;
import org.openrdf.repository.Repository;
import org.openrdf.repository.RepositoryConnection;
import org.openrdf.repository.RepositoryResult;

public class Clear {

    private static final Logger log = Logger.getLogger(Clear.class);
    private static final ValueFactory FACTORY = new ValueFactoryImpl();
    
    
    /**
     * Wipes the triples of every named context graph and all namespaces from a repository.
     */
    public static void clearRepository( Repository repository ) {
        try {
            System.out.println( "clearing repository ..." );
            RepositoryConnection con = repository.getConnection();
            try {
                // Only contexts named by getContextIDs are reached, one clear call each.
                RepositoryResult<Resource> contextIter = con.getContextIDs();
                while ( contextIter.hasNext() ) {
                    con.clear( contextIter.next() );
                }
                contextIter.close();
                // Namespace prefixes are stored apart from statements, so they need their own
                // call.
                con.clearNamespaces();
                System.out.println( "cleared repository." );
            } finally {
                con.close();
            }
        } catch ( OpenRDFException e ) {
            e.printStackTrace();
        }
    }

}
