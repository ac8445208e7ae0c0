/*
 * Builds and initializes three kinds of Sesame repository: in-memory, on-disk native and remote
 * over HTTP. Each method calls initialize before returning, so callers can open connections at
 * once.
 */
package ca.quabevio.cbakerlab.sesame_utils;

import java.io.File;

import org.openrdf.repository.Repository;
import org.openrdf.repository.RepositoryException;
import org.openrdf.repository.http.HTTPRepository;
import org.openrdf.repository.sail.SailRepository;
import org.openrdf.sail.memory.MemoryStore;
import org.openrdf.sail.nativerdf.NativeStore;

public class RepositoryFactory {
    
    public static Repository createInMemory() throws RepositoryException {

        // The in-memory store keeps data only for the life of the process.
        Repository repository = new SailRepository( new MemoryStore() );
        repository.initialize();
        
        System.out.println( "InMemory repository initialised." );
        
        return repository;
    }

    static Repository createNative( File dataDir ) throws RepositoryException {
        
        // Three index orders over subject, predicate, object and context, so lookups bound by
        // different terms can use a matching index.
        String indexes = "spoc,posc,psoc";

        Repository repository = new SailRepository( new NativeStore( dataDir, indexes ) );
        repository.initialize();
        
        System.out.println( "Native repository initialised." );
        
        return repository;
    }
    
    
    
    public static Repository createRemote( String sesameServer, String repositoryID, String userName, String passwordString ) throws RepositoryException {
        
        HTTPRepository repository = new HTTPRepository( sesameServer, repositoryID );
        // Credentials are set only with a user name; the password is passed as given.
        if ( userName != null )
            repository.setUsernameAndPassword( userName, passwordString );
        repository.initialize();
        
        System.out.println( "HTTP repository " + repositoryID + " at " + sesameServer + " initialised.");
       
        return repository;
    }

}
