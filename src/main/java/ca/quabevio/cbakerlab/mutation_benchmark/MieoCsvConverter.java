/*
 * Converts a tab-separated mutation annotation table into a tab-separated table with one row per
 * run of consecutive rows that share a mutation id. convert reads the whole input into memory and
 * finds each column by its header name. It reads each data row's fields, then merges a run of rows
 * with equal mutation_id into a single row whose mutation column joins the wild-type, position and
 * mutant strings with "/". The pending merged row is held in a local buffer and written only when
 * the id changes or the input ends. main configures log4j, then runs convert on the two given
 * paths or on fixed example paths.
 */
package ca.quabevio.cbakerlab.mutation_benchmark;

import au.com.bytecode.opencsv.CSVReader;
import au.com.bytecode.opencsv.CSVWriter;

import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.URISyntaxException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

public class
	MieoCsvConverter {

	private static final Logger log = Logger.getLogger( MieoCsvConverter.class );
	/**
	 * Set to false by main; convert does not read it.
	 */
	private static boolean useUriSchema;


	/**
	 * Reads csvFile fully and writes the merged rows to outputFile; a non-numeric position, offset
	 * or mutation id stops the run with a NumberFormatException from Integer.parseInt.
	 */
	private static void convert( File csvFile, File outputFile ) throws IOException, URISyntaxException {

		// output
		OutputStream outstream = new FileOutputStream( outputFile );
		// The output uses tab as its separator, like the input reader, and its header fixes the
		// six-column order that every row built below follows.
		CSVWriter csvWriter = new CSVWriter( new OutputStreamWriter( outstream ), '\t');
		csvWriter.writeNext( new String[] { "document_id", "uniprot_id", "mutation", "property_id", "direction", "text" } );

		HashMap<String, String> mutationUriMap = new HashMap<String, String>();
		Set<String> bNodeIds = new HashSet<String>();
		HashMap<String, Integer> wtMultipleMap = new HashMap<String, Integer>();

		// CSV line counter
		int counterString = 0;

		log.info( "Loading corpus from " + csvFile.getName() );

		InputStream stream = new FileInputStream( csvFile );
		CSVReader csvReader = new CSVReader( new InputStreamReader( stream ), '\t' );
		// readAll loads every row into memory, so the reader can be closed before any row is
		// processed.
		List<String[]> lines = csvReader.readAll();
		csvReader.close();

		// Column indexes come from the header row, and a missing column is only logged;
		// document_id, uniprot_id, wt_residue, position and m_residue are later indexed without a
		// check, so those five must exist for any data row.
		Integer documentIdColNum = Utils.columnNumber( "document_id", lines.get( 0 ) );
		if ( documentIdColNum == null )
			log.warn( csvFile + " does not have document_id" );
		Integer proteinIdColNum = Utils.columnNumber( "uniprot_id", lines.get( 0 ) );
		if ( proteinIdColNum == null )
			log.warn( csvFile + " does not have uniprot_id" );
		Integer wtResidueColNum = Utils.columnNumber( "wt_residue", lines.get( 0 ) );
		if ( wtResidueColNum == null )
			log.warn( csvFile + " does not have wt_residue" );
		Integer mPositionColNum = Utils.columnNumber( "position", lines.get( 0 ) );
		if ( mPositionColNum == null )
			log.warn( csvFile + " does not have 'position'" );
		Integer mResidueColNum = Utils.columnNumber( "m_residue", lines.get( 0 ) );
		if ( mResidueColNum == null )
			log.warn( csvFile + " does not have m_residue" );
		Integer offsetColNum = Utils.columnNumber( "coordinate_offset", lines.get( 0 ) );
		if ( offsetColNum == null )
			log.warn( csvFile + " does not have coordinate_offset" );
		Integer propertyIdColNum = Utils.columnNumber( "property_id", lines.get( 0 ) );
		if ( propertyIdColNum == null )
			log.warn( csvFile + " does not have property_id" );
		Integer directionColNum = Utils.columnNumber( "direction", lines.get( 0 ) );
		if ( directionColNum == null )
			log.warn( csvFile + " does not have 'direction'" );
		Integer textColNum = Utils.columnNumber( "text", lines.get( 0 ) );
		if ( textColNum == null )
			log.warn( csvFile + " does not have 'text'" );
		Integer mutationIdColNum = Utils.columnNumber( "mutation_id", lines.get( 0 ) );
		if ( mutationIdColNum == null )
			log.warn( csvFile + " does not have mutation_id" );
		Integer mutationTypeColNum = Utils.columnNumber( "mutation_type", lines.get( 0 ) );
		if ( mutationTypeColNum == null )
			log.warn( csvFile + " does not have mutation_type" );

		// The header row is dropped so that only data rows remain; a following row whose first
		// cell contains "Files" is dropped too.
		lines.remove( 0 );

		if ( !lines.isEmpty() && lines.get(0)[0].contains( "Files" ) ) {
			for ( String documentId : lines.get( 0 ) ) {
				if ( documentId.equals( "Files:" ) )
					continue;

			}
			lines.remove( 0 );
		}

		Model model = ModelFactory.createDefaultModel();
		model.setNsPrefix( "mieo", "http://cbakerlab.quabevio.ca:8080/ontologies/mutation-impact-extraction-ontology.owl#" );
		model.setNsPrefix( "sio", "http://semanticscience.org/resource/" );
		model.setNsPrefix( "lsrn", "http://purl.oclc.org/SADI/LSRN/" );
		model.setNsPrefix( "str", "http://nlp2rdf.lod2.eu/schema/string/" );
		model.setNsPrefix( "foaf", "http://xmlns.com/foaf/0.1/" );
		model.setNsPrefix( "ao", "http://purl.org/ao/" );
		model.setNsPrefix( "aos", "http://purl.org/ao/selectors/" );
		model.setNsPrefix( "aot", "http://purl.org/ao/types/" );
		model.setNsPrefix( "aof", "http://purl.org/ao/foaf/" );
		model.setNsPrefix( "pav", "http://purl.org/pav/" );
		model.setNsPrefix( "go", "http://purl.org/obo/owl/GO#" );

		int numberOfNewEntries = 0;
		int numberOfLines = 0;

		// tempLine is the merged row still being built, and prevId is the mutation id of the last
		// accepted row, starting at 0.
		String[] tempLine = null;

		int prevId = 0;
		int lineNumber = 1;



		for ( String[] line : lines ) {
			lineNumber++;
			// Rows with at most one cell are treated as blank, logged and skipped.
			if ( line == null || line.length <= 1 || line.equals( " " ) ) {
				log.warn( "Empty line in " + csvFile.getName() );
				continue;
			}

			String documentId = line[documentIdColNum].trim();
			String proteinIds = line[proteinIdColNum].trim();
			// Empty or single-space cells leave a residue as the '\0' character and the position
			// as 0; only the first character of the wild-type cell is used.
			char wtResidue = '\0';
			if ( line[wtResidueColNum] != null && !line[wtResidueColNum].equals("") && !line[wtResidueColNum].equals(" ") )
				wtResidue = line[wtResidueColNum].trim().toCharArray()[0];
			int position = 0;
			if ( line[mPositionColNum] != null && !line[mPositionColNum].equals("") && !line[mPositionColNum].equals(" ")){
				position = Integer.parseInt( line[mPositionColNum].trim() );
			}
			char mResidue = '\0';
			if ( line[mResidueColNum] != null && !line[mResidueColNum].equals("") && !line[mResidueColNum].equals(" ")){
				// A mutant residue longer than one character drops the whole row before prevId is
				// updated, so that row neither starts nor ends a merge group.
				if(line[mResidueColNum].trim().length()>1){
					continue;
				}
				mResidue = line[mResidueColNum].trim().toCharArray()[0];
			}
			int offset = 0;
			if ( offsetColNum != null && line[offsetColNum] != null && !line[offsetColNum].equals("") && !line[offsetColNum].equals(" ") )
				offset = Integer.parseInt( line[offsetColNum].trim() );
			int mutationId = 0;
			if ( mutationIdColNum != null && line[mutationIdColNum] != null && !line[mutationIdColNum].equals("") && !line[mutationIdColNum].equals(" ") )
				mutationId = Integer.parseInt( line[mutationIdColNum].trim() );
			String mutationType = null;
			if ( mutationTypeColNum != null && line[mutationTypeColNum] != null && !line[mutationTypeColNum].equals("") && !line[mutationTypeColNum].equals(" ") )
				mutationType = line[mutationTypeColNum].trim();
			String property = null;
			if ( propertyIdColNum != null && line[propertyIdColNum] != null && !line[propertyIdColNum].equals("") && !line[propertyIdColNum].equals(" ") )
				property = line[propertyIdColNum].trim().replaceAll( "GO:", "GO_" );
			String direction = null;
			if ( directionColNum != null && line[directionColNum] != null && !line[directionColNum].equals("") && !line[directionColNum].equals(" ") )
				direction = line[directionColNum].trim();
			String text = null;
			if ( textColNum != null )
				text = line[textColNum].trim();



			// Rows without a usable document id are printed and skipped, and like the long
			// mutant-residue case they leave prevId unchanged.
			if ( documentId.equals( "" ) || documentId.equals( "Not Available" ) || documentId.equals( "N/A" ) ) {
				System.out.println( "WRONG LINE: " + java.util.Arrays.asList( line ) );
				continue;
			}


			// consecutive lines with the same mutation id are merged into one output row
			if ( mutationId == prevId && tempLine == null ) {
				// Equal id with nothing buffered only happens for the first accepted row when its
				// mutation id is 0, for example when the mutation_id column is absent.
				System.out.println( "@1" );
				String [] nextLine = { documentId, proteinIds, (Character.toString( wtResidue ) + Integer.toString( position ) + Character.toString( mResidue )), property, direction, text };
				tempLine = nextLine;

			}else if ( mutationId == prevId && tempLine != null ) {
				System.out.println( "@2" );
				// Worked case: ids 5, 5, 7 with mutations A12G, L30P, K4R. Row one starts the
				// buffer "A12G", row two makes it "A12G/L30P", and row three writes that row and
				// starts "K4R". A merged row keeps only its first row's document, protein,
				// property, direction and text.
				tempLine[2]+= "/"+(Character.toString( wtResidue ) + Integer.toString( position ) + Character.toString( mResidue ));

			}else if ( mutationId != prevId && tempLine != null ) {
				System.out.println( "@3" );
				csvWriter.writeNext(tempLine);
				String [] nextLine = { documentId, proteinIds, (Character.toString( wtResidue ) + Integer.toString( position ) + Character.toString( mResidue )), property, direction, text };
				tempLine = nextLine;

			}else if ( mutationId != prevId && tempLine == null ) {
				// The first accepted row with a non-zero id starts the buffer.
				System.out.println( "4" );
				String [] nextLine = { documentId, proteinIds, (Character.toString( wtResidue ) + Integer.toString( position ) + Character.toString( mResidue )), property, direction, text };
				tempLine = nextLine;

			}


			prevId = mutationId;

		}
		// The last group is still buffered after the loop and is written here; closing the writer
		// flushes the output file.
		csvWriter.writeNext(tempLine);
		csvWriter.close();
		log.info( csvFile + " converted. " + numberOfNewEntries + " " + numberOfLines );
	}


	public static void main( String[] args ) throws Exception {
		useUriSchema = false;

		// Configure log4j from the classpath or the working directory.

		boolean log4jConfigExists = false;
		boolean log4jConfigExistsInCurrentDir = false;
			// A log4j.properties on the classpath takes precedence over one in the working
			// directory; with neither, logging stays unconfigured.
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

		// Any argument count other than two falls back to the example corpus files, with input and
		// output both under benchmark/example-data.
		if ( args.length != 2 ) {
			System.out.println( " " );

			MieoCsvConverter.convert( new File( "benchmark/example-data/enzyminer-corpus/evaluation.csv" ), new File( "benchmark/example-data/enzyminer-corpus/evaluation2.csv" ) );
			System.out.println( "Finished." );
			return;
		}
		// With exactly two arguments the first is the input path and the second the output path.
		MieoCsvConverter.convert( new File( args[0] ), new File( args[1] ) );
		System.out.println( "Finished." );
	}
}
