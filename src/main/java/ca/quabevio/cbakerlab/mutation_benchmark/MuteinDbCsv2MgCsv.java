/*
 * Reads a tab-separated mutation table and prints one tab-separated line per listed mutation to
 * standard output. convert loads all rows and finds the document_id, uniprot_id and mutations
 * columns by header name. It then splits each row's mutations cell on commas and parses each entry
 * with Utils.parseWNMFormat. Entries whose second parsed part is all lowercase letters go to
 * standard error instead. main configures log4j and then runs convert.
 */
package ca.quabevio.cbakerlab.mutation_benchmark;

import au.com.bytecode.opencsv.CSVReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

public class
	MuteinDbCsv2MgCsv {

	private static final Logger log = Logger.getLogger( MuteinDbCsv2MgCsv.class );


	/**
	 * Each printed line holds the document id, the protein ids and the three parsed parts of one
	 * mutation, in that order.
	 */
	private static void convert( File csvFile, File outputFile ) throws IOException, URISyntaxException {

		HashMap<String, String> mutationUriMap = new HashMap<String, String>();
		Set<String> bNodeIds = new HashSet<String>();
		HashMap<String, Integer> wtMultipleMap = new HashMap<String, Integer>();

		// CSV line counter
		int counterString = 0;

		log.info( "Loading corpus from " + csvFile.getName() );

		InputStream stream = new FileInputStream( csvFile );
		CSVReader csvReader = new CSVReader( new InputStreamReader( stream ), '\t' );
		List<String[]> lines = csvReader.readAll();
		csvReader.close();

		// document_id and uniprot_id are indexed later without a null check, so both columns must
		// exist.
		Integer documentIdColNum = Utils.columnNumber( "document_id", lines.get( 0 ) );
		if ( documentIdColNum == null )
			log.warn( csvFile + " does not have document_id" );
		Integer proteinIdColNum = Utils.columnNumber( "uniprot_id", lines.get( 0 ) );
		if ( proteinIdColNum == null )
			log.warn( csvFile + " does not have uniprot_id" );
		// If the mutations column is missing, mutations stays null and the split below throws.
		Integer mutationsColNum = Utils.columnNumber( "mutations", lines.get( 0 ) );
		if ( mutationsColNum == null )
			log.warn( csvFile + " does not have 'text'" );

		// The header row is removed, and a next row whose first cell contains "Files" is removed
		// as well.
		lines.remove( 0 );

		if ( !lines.isEmpty() && lines.get(0)[0].contains( "Files" ) ) {
			for ( String documentId : lines.get( 0 ) ) {
				if ( documentId.equals( "Files:" ) )
					continue;

			}
			lines.remove( 0 );
		}

		int numberOfNewEntries = 0;
		int numberOfLines = 0;

		int lineNumber = 1;

		for ( String[] line : lines ) {
			lineNumber++;
			// Rows with at most one cell are logged and skipped.
			if ( line == null || line.length <= 1 || line.equals( " " ) ) {
				log.warn( "Empty line in " + csvFile.getName() );
				continue;
			}

			String documentId = line[documentIdColNum].trim();
			String proteinIds = line[proteinIdColNum].trim();
			String mutations = null;
			if ( mutationsColNum != null )
				mutations = line[mutationsColNum].trim();
			// Example: a cell "A12G, L30P" yields two entries, each trimmed before parsing, so one
			// input row can print several lines.
			for(String s:mutations.split( "," )){
				String[] parsedMut = Utils.parseWNMFormat( s.trim() );

				// Only a second part made entirely of lowercase letters sends the entry to stderr;
				// any other value is printed as a result line.
				if(parsedMut[1].matches( "[a-z]+" )){
					System.err.println(s.trim());
				}else{
					System.out.println(documentId.trim()+"\t"+proteinIds.trim()+"\t"+parsedMut[0]+"\t"+parsedMut[1]+"\t"+parsedMut[2]);
				}

			}



		}
	}


	public static void main( String[] args ) throws Exception {

		// The log4j lookup order is the classpath first, then the working directory.
		boolean log4jConfigExists = false;
		boolean log4jConfigExistsInCurrentDir = false;
			if ( log.getClass().getClassLoader().getResource( "log4j.properties" ) != null )
				log4jConfigExists = true;
			if ( new File( "log4j.properties" ).exists() )
				log4jConfigExistsInCurrentDir = true;

			if ( log4jConfigExists )
				PropertyConfigurator.configure( log.getClass().getClassLoader().getResource( "log4j.properties" ) );
			else if ( log4jConfigExistsInCurrentDir )
				PropertyConfigurator.configure( "log4j.properties" );
			else
				System.out.println( "Could not find log4j.properties. log4j is not configured yet." );

		// Only exactly three arguments use the given paths, and the third is not read; any other
		// count converts merged_5.csv from the working directory.
		if ( args.length != 3 ) {
			System.out.println( " " );

			MuteinDbCsv2MgCsv.convert( new File( "merged_5.csv" ), new File( "merged_6.csv" ) );
			System.out.println( "Finished." );
			return;
		}
		MuteinDbCsv2MgCsv.convert( new File( args[0] ), new File( args[1] ) );
		System.out.println( "Finished." );
	}
}
