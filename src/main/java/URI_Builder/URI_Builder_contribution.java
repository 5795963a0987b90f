/*
 * Sets up and tears down the builder's runtime around one main frame. The constructor initialises
 * fonts, the selection and hover helpers, an empty structure tree, the debug log, stored
 * properties, hardware info, the license, the image map and the temp folder. It also registers a
 * shutdown hook that undoes the temp-folder and license work. autoLoadFile is called after
 * construction: it picks a license type, starts the license thread through getLicense, and on a
 * second thread waits for it before creating a new file or loading the one path given as an
 * argument. The static helpers read project properties, build the application folder path and
 * report errors through the shared static parentFrame, optionally exiting.
 */
package URI_Builder;

import Hardware.URI_Hardware;
import IC_ErrorHandling.ThrowErrorMessage;

import Socket.LicenseServerClientSocket;

import Swing.Style.URIFont;

import URILicense.URIBuilderLicenseData;

import URI_File.URIFile;

import URI_FileManager.URI_ImageManager;
import URI_FileManager.URI_TempFolderManager;

import PrivaVex.Abstract_Classes.URI_Item;
import PrivaVex.URICheckBox;
import PrivaVex.URICombobox;
import PrivaVex.URILabel;
import PrivaVex.URILayeredPane;
import PrivaVex.URIList;
import PrivaVex.URIPanel;
import PrivaVex.URIPasswordField;
import PrivaVex.URIPushButton;
import PrivaVex.URIRadioButton;
import PrivaVex.URISlider;
import PrivaVex.URITabbedPane;
import PrivaVex.URITextArea;
import PrivaVex.URITextField;
import PrivaVex.URIToggleButton;
import URI_Properties.URI_Properties_2;
import URI_Selector.URI_ItemHover;
import URI_Selector.URI_Selector_2;

import UndoRedo.AppUndoManager;
import java.awt.Dimension;
import java.awt.FontFormatException;
import java.awt.Point;
import java.io.File;
import java.io.IOException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Properties;
import java.util.Timer;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * Holds the open file, the selection and mouse-action state, per-type item lists and the undo
 * manager for one builder window, while the static members serve the whole process.
 */
public class URI_Builder_contribution 
{
	/**
	 * The file currently open in the builder; the constructor resets it to null before any file is
	 * created or loaded.
	 */
	private URIFile uriFile;
	/**
	 * Set to null together with uriFile in the constructor.
	 */
	private URIFile prevFile;
	private URI_Builder_view view;
	/**
	 * Static so the static throwError and dialogs can reach the frame. Each constructor call
	 * overwrites it with the frame it is given.
	 */
	public static JFrame parentFrame;
	private DefaultTreeModel treeModel;
	private DefaultMutableTreeNode uriRoot;
	private URI_Hardware hardware;
    /**
     * Created with the instance, so each builder object has its own undo history.
     */
    private AppUndoManager undoManager=new AppUndoManager();

	private boolean bDev=false;
	private URI_DebugLog debugLog;
	private static final String APPNAME="iSee Ui Builder";
	private Timer licenseServerCheckTimer;
	private Timer licenseCheckTimer;
	private URI_Selector_2 selector;
	private URI_ItemHover itemHover;
	/**
	 * Starts empty; kept apart from selectedURIItems, which is also initialised empty here.
	 */
	private ArrayList<URI_Item> selectionOrderURIItems=new ArrayList<>();
	private ArrayList<URI_Item> selectedURIItems=new ArrayList<>();
	/**
	 * Stays null until something assigns a list of copied items, so readers must handle null as
	 * well as empty.
	 */
	private ArrayList<URI_Item> copiedURIItems=null;
	/**
	 * Mouse-action state: the action type starts at 0 and the point and item lists start null
	 * until a mouse or key action fills them.
	 */
	private int iMouseActionType;
	private Point pInitMouseRelToComp;
	private ArrayList<Point> listFixedActionLocations=null;
	private ArrayList<URI_Item> itemsForDragAction=null;
	private ArrayList<URI_Item> itemsForOnlyResizeAction=null;
	private ArrayList<URI_Item> itemsForDragActionChildren=null;
	private ArrayList<URI_Item> itemsForKeyMoveAction=null;
	/**
	 * Starts at 0 before any key move happens.
	 */
	private int keyMoveOffset=0;
	/**
	 * One list per item type, each created empty with the instance.
	 */
	private ArrayList<URIPushButton> listPushButtons=new ArrayList<>();
	private ArrayList<URIToggleButton> listToggleButtons=new ArrayList<>();
	private ArrayList<URIRadioButton> listRadioButtons=new ArrayList<>();
	private ArrayList<URICheckBox> listCheckBoxes=new ArrayList<>();
	private ArrayList<URITextArea> listTextAreas=new ArrayList<>();
	private ArrayList<URITextField> listTextFields=new ArrayList<>();
	private ArrayList<URIPasswordField> listPasswordFields=new ArrayList<>();
	private ArrayList<URICombobox> listComboboxes=new ArrayList<>();
	private ArrayList<URILabel> listLabels=new ArrayList<>();
	private ArrayList<URIPanel> listPanels=new ArrayList<>();
	private ArrayList<URILayeredPane> listLayeredPanes=new ArrayList<>();
	private ArrayList<URIList> listLists=new ArrayList<>();
	private ArrayList<URISlider> listSliders=new ArrayList<>();
	private ArrayList<URITabbedPane> listTabbedPanes=new ArrayList<>();
	
	/**
	 * The order matters here. Fonts load first, then the frame is stored in the static
	 * parentFrame, then the selector, hover, tree and debug log are built. After that come
	 * properties, hardware, license, images and the temp folder, and the shutdown hook is
	 * registered last.
	 */
	public URI_Builder_contribution(URI_Builder_view view,JFrame frame)
	{
		String toDo_urgent0="ik heb precies de indruk dat het langer en langer begint te duren voordat applicatie opstart en ook afsluit. Check!=> heeft mogelijks iets te maken met license check bij startup van server indien server niet antwoord! Of in mijn geval wil server niet geven omdat hij 2 kent met zelfde gebruiker, en een mag en ander niet";
		String toDo_urgent1="kijk eens naar rom gebruik (geheugen gebruik) want ik heb precies de indruk dat de applicaite GB gebruikt. En bij nieuw scherm dat vorige geheugen niet wordt vrijgemaakt";
		String toDo_urgent3="bug wanneer tabbedPane verwijderd wordt, en dan undo, dan werkt tab selectie niet meer! Top werkt wel, maar bottom en right niet. Waarom?? Precies bug van java zelf!";
		
		String toDo0_00="zie comment in URIPushButton betreffende value van URIEXpression nog steeds null! => maak opsomming in notificatie window welke URIExpressies nog niet volledig zijn!";
		
		String toDo0_0="bij openen testBugComobox is id van combobox_1 veranderd naar Com...  in tree terwijl id wel degelijk Combobox_1 is ??!!=> kan niet gereproduceerd worden op 11/9/2023!"
				+ "Behoud opmerking nog voor een aantal maanden. Indien niet meer optreden verwijder dan."
				+ "Dit is nog eens 2 keer opgetreden, maar zie niet direct oorzaak hiervoor of wat aanleiding kan zijn"
				+ "Op rond April/Maart is dit vaker opgetreden bij gebruik van test2.isui. Zou het iets te maken hebben met paint van structure tree?";
		
		String toDo0_1="probleem bij paint tabbeDPane. voeg titledborder toe aan tabbedPane en je zal zien dat tabs niet mooi getekend zijn! "
				+ "Ook moet je tabbeDPane eens over een ander component plaasen met een kleur => deel van tabbedPane is transparant en meeste niet!";
		String toDo0_2="voeg text position wijziging toe bij Slider en TabbedPane? De text verplaatst niet, waarom?? => ander bewaar voor in volgende versie!";
		String toDo0_3="voeg border position, border justification toe aan properties";
		String toDo0_4="mogelijkheid voor common properties van ook andere classes zoals text? of slider settings, label icons, ...";
		String toDo0_5="Toevoegen componenten: JScrollPane?";
		String toDo0_6="verplaats variable window naar aparte classe zoals expressionEditor? Zal view mooi opkuisen, en biedt misschien ook code verbeteringen op?";
		String toDo0_9="nadat text alignment klaar is, kijk anders eens of het hele property gebeuren voor text + font niet in een aparte classe kan? "
				+ "Want zowel URI_TextItem als URI_Item (voor border) hebben exact dezelfde code!"
				+ "=> Een idee zou zijn om een classe te maken voor iedere property apart. en deze classe heeft dan de value, panelen, methoden voor set en get, ...Bekijk eens!";
		String toDo0_10="bij notification window, maak mogelijk om notificatie automatisch te laten verdwijnen wanneer er undo gedaan wordt? want als je nu een variable een ongeldige type geeft voor expressie, krijg je notificatie window."
				+ "maar als je undo doet, krijgt expressie weer geldige type, maar notificatie blijft nog steeds";
		String toDo0_11="mouse listener voor mouse and keyboard actions opkuisen!"
				    + "Voor child van tabbedpane mag er enkel selectie zijn, nu wordt muis nog aangepast naar move of resize. Echter als je op default laat staan, wordt het niet geselecteerd omdat momenteel enkel move of resize mouse leidt tot selectie";
		String toDo0_13="toevoegen undo/redo image change/overwrite";
		
		String toDo5="kijken naar toDoo in URCap, optie deactiveren implementeren voordat er gewerkt wordt aan andere updates. En deze aangepaste versie van URCap dan ook online plaatsen voordat er andere nieuwe features toegevoegd worden!";
		String toDo8="bij backward compatibility of every object, bcGetURIXMLInfo, deze zou de standaard XML methode normaal gezien moeten oproepen. Ik zie niet waarom er een extra bcGetInfo methode moet zijn voor iedere property?"
				+ "Tenzij dat bij sommige het simplistiser moet gehouden worden, en bij de standaard xml methode gebruik wordt gemaakt van andere classen waar de bcGetInfo methode geen gebruik van mag maken??";
		
		String toDo11="wanneer variable van type wijzigt en niet meer geldig is, wordt URIExpression null gemaakt en verdwijnt object uit expression window. "
				+ "Wanneer je dan undo doet, wordt URIExpression herstelt, maar komt object niet terug in URIExpression window."
				+ "Willen we dit? Of moet huidig object wel terug komen? Of gaan we URI Expression window gewoon sluiten dan?"
				+ "Als je wel terug zet, dan moet je ook weten wanneer. Want als er al een gekozen is en je zet het terug, dan wil je niet dat het ongedaan gemaakt wordt. Dus dan enkel bij undo/redo?"
				+ "Als je wil sluiten, dan misschien ook best enkel bij undo/redo?";
		
		String toDo12="create error license file, encrypted met public key, zodat als er een probleem optreedt, deze file opgestuurd kan worden en enkel de server deze kan lezen en de reden voor de error. "
				    + "Op deze manier hebben we extra bescherming als"
				    + "bijvoorbeel de last modified date van de parent folder aangepast geweest is. Want dan moet een nieuwe license aangemaakt worden. "
				    + "Als een error optreedt, moet licenseData verwijderd worden of parentFolder date aangepast worden of beide";
		String toDo13="in verify license, catch if license if is not valid, or date is not valid or something else and create error file encrypted and delete data file.";
		
		
		// hieronder begint de planning
		String toDo2_0="verander font van alle text. Maak een public field aan in view waar alle text items font opvragen voor in toekomst makkelijk te wijzigen."
				      +"Probleem gaat zijn dat componenten in properties panel dan niet meer op goede locatie staan (niet uitgelijnd) => dus wijzig layout manager naar grid of cell ofzo";
		String toDo2_1="verbeter image import. Ergens een scherm waar een overzicht gegeven wordt van alle afbeeldingen en de naam, en waar deze beheerd kunnen worden, toegevoegd worden, ... ."
				     + "Wanneer je dan een nieuwe label een image wil geven, ook keuze geven tussen al reeds geimporteerde of nieuwe afbeelding dat geimporteerd moet worden!"
				     + "Dan kan het niet meer mogelijk zijn afbeelding met zelfde naam toe te voegen (of werk met folders, dan kan het wel)."
				     + "Dus als je dan een afbeelding wil overschrijven, moet alle gebruikers ook updaten en nieuwe gebruiken"
				     + "Ook wanneer een afbeelding wordt toegevoegd met andere naam of van andere locatie, maar inhoud is hetzelfde, dan popup geven dat deze afbeelding al toegevoegd is en geef terug reeds toegevoegd afbeelding";
		String toDo2_3="URI Expression scherm aanpassen naar UR stijl, dus links property of variabele ingave (assignment) en rechts van := expressie die dan ook gevalideerd moet worden naar vereiste type"
				      + " en dit zo maken naar aanloop iSee Ui 2.0";
		String toDo2_5="voeg .uri file backward compatibility toe. Als bvb de content van de .zip (.uri) veranderd, dan kan software dit opvangen. "
				      + "En backward compatibility op vlak van file naam wijziging of folder naam wijzigingen";
		String toDo2_6="IC logo toevoegen ergens op scherm? Nee, ik zie niet in waarom! Logo verschijnt bij opstart scherm!";
		String toDo2_7="verbeter popup, met melding indien een error optrad bij schrijven property, met een goToSource knop zoals het geval is bij wijzigen variabele type waardoor URIExpression niet meer geldig is!";
		String toDo2_9="vervang panel voor properties, lib, variables naar internalFrames. Op deze manier kan de gebruiker zelf kiezen waar deze moeten komen te staan.";
		String toDo2_10="mogelijk maken om variables window te resizen? of maximaal size afhankelijk van beschikbare en nodig? => na internalFrames zou dit mogelijk moeten zijn!";
		String toDo2_11="Mogelijkheid toevoegen om in Builder calling functies in te stellen. Dit zijn opeenvolgingen van property wijzigingen."
				+ " Deze sequences kunnen dan in UR programma node opgeroepen worden en uitgevoerd worden.";
		
		String toDo2_0002="oog icoon in tree plaatsen om aan te geven of iets zichtbaar is of niet.";

		String toDo2_0004="voeg ergens melding van hoeveel items er op het scherm gebruikt zijn?";

		String toDo2_0005="Toevoegen componenten: JTable? (of misschien table enkel bij PolyScope 6 zodat je dan kan werken met array van struct?)";
		
		
		String toDo2_0006="color selectie verbeteren. Eerst menu selectie zoals in power point met paar laatst gebruikte of swatches, ook keuze geen opvulling"
				        + " en dan meer opvulling setting knopen als ze die indrukken dan opent het extra scherm zoals nu al gebruikt wordt";
		
		String toDo2_00001="mogelijkheid maken om in te zoomen op uriPanel?? Online staan voorbeelden van hoe dit te doen (transform en scale in paint override methode), maar het probleem is dat de mouseEvents van de children dan niet goed zijn!"
				+ "Dus in al die events moet er ook rekening gehouden worden met deze scale.";
		String toDo2_00002="afbeelding als background optie ook bij URCap";
		String toDo2_00003="Indien nog van toepassing: voeg bij variable lijst van expression editor optie add new variabel. Wanneer dit gekozen wordt, dan moet variables openen, nieuwe gemaakt worden en deze nieuwe geselecteerd worden";
		
		String toDo2_questionIsItABug_0="bug bij combobox met copy combobox? Beide comboboxes waren invisible terwijl hun prop op visible stonden?!"
				+ "Dit gebeurde nadat een parent panel invisible werd gemaakt. De visible prop van beide items aanpassen naar invisible en dan weer visible maakte de componenten visible."
				+ "Dus, plaats component in panel. Maak panel invisible. Dan als je component selecteert, wordt deze niet getoond."
				+ "Als je dan deze child visible prop weizigd naar invisible en dan weer naar visible, wordt component wel zichtbaar. Als je deselecteert en dan weer selecteert, is component onzichtbaar."
				+ "=> dus niet consistent"
				+ "=> is wel bug? Is dat niet handig?"
				+ "Dit heeft ook te maken met de URI_ItemSelector code. Item staat niet in parent bij selectie, dus wordt daarom zichtbaar. Maar bij initiele selectie wordt rekening gehouden met isShowing en niet met isVisible."
				+ "Dus bij eerste selectie wordt item bij selectie niet zichtbaar, en nadien wel want item zit dan in selector panel en niet in oorspronkelijke parent!";
		
		String toDo3_1="Verplaats uiterlijk eigenschappen (zoals border, color, font, ...) naar andere tab. Dus maak een extra tab voor appearance ofzo en plaats de bewerkingen hier";
		String toDo3_2="maak mogelijk om zoveel mogelijk uiterlijk properties te wijzigen.";
		String toDo3_3="Bij URI_Items, voeg default of init border, Font, Color, ... toe. Voeg dan ook een optie toe om alles te resetten naar deze default. Default is UR stijl";
		String toDo3_4="Maak mogelijk om combinatie van border te maken met compoundBorder. Zo kan ook margins bekomen worden! "
				     +"Dus compound of gewenste border met emptyBorder(x,x,x,x) of BasicBorders.marginBorder => dus maak mogelijk om combinatie van borders te maken";
		String toDo3_5="Maak mogelijk om de gebruiker zelf een LookAndFeel te maken. Dit is dan de standaard voor de items op de panel (niet voor app window zelf!).";
		String toDo3_6="Maak mogelijk om in view snel te wijzigen (met dropdown) van LookAndFeel. "
				+ "Wanneer de lookAndFeel gewijzigd wordt, moeten alle aanwezige componenten deze nieuwe lookAndFeel gebruiken, maar enkel wanneer die property nog op de default staat!"
				+ "als een component zijn prop een eigen specifieke waarde heeft, dus afwijkt van de default, dan mag deze niet wijzigen bij wijziging van LookAndFeel!";
		String toDo3_7="mogelijk maken om vormen te kunnen maken (zoals elipsen, cirkels, rechthoeken)";
		String toDo3_8="Voeg een FontManager toe met eigen menu knop en eigen venster waar andere dan de default fonts kunnen toegevoegd worden."
				+ "In het venster maak dan ook een font preview zoals word doet?"
				+ "Wanneer een font toegevoegd wordt, moet deze ook toegevoegd worden aan de comboboxen van font family"
				+ "Wanneer een geimporteerde font gebruikt wordt, moet er ook een optie zijn deze te exporteren zodat deze in URCap ingeladen kan worden, of optie om dit te of font file mee te geven met .isui bestand => nadeel is dat meerdere .isui dan ieder een font hebben ook al gebruiken ze dezelfde. Voordeel is gewoon inladen in URCap";
		String toDo3_9="Voeg extra font families toe zoals Helvetica, Arial, Times New Roman, Courier, ... (check word)";
		String toDo3_10="maak mogelijk dat gebruiker kan kiezen welke font de default font is";
		
		// A font failure is reported with bCloseApp false, so the builder keeps starting with
		// whatever fonts are available.
		try {
			
			URIFont.init();
			
		} catch (FontFormatException | IOException e) {
		
			 throwError(e,false);
			 
		}


        uriFile=null;
        prevFile=null;

        this.view=view;
        // throwError sizes its dialog from this static frame, so it depends on this assignment
        // having run.
        URI_Builder_contribution.parentFrame=frame;
        
        selector=new URI_Selector_2();
        itemHover=new URI_ItemHover();

        // Gives the tree model and root a starting state before any file is created or loaded.
        buildEmptyStructureTree();

        // Built from the frame and then handed to URI_License.initLicense below.
        debugLog=new URI_DebugLog(frame);
        
        // Any failure in this block is fatal: all three catch branches call throwError with
        // bCloseApp true, which shows the error and exits.
        try 
        {

        	// Properties must be loaded before the license is initialised and before autoLoadFile
        	// reads LicenseTypeSelected from them.
        	URI_Properties_2.loadProperties();
            
            hardware=new URI_Hardware();

            // The license is initialised with the hardware object created just above, so the
            // hardware must be built first.
            URI_License.initLicense(hardware,debugLog);

    		URI_ImageManager.clearImagesMap();
    		// The folder created here is deleted by the shutdown hook.
    		URI_TempFolderManager.createTempFolder();
    		
        } 
        catch (UnknownHostException | SocketException e) {
			throwError(e,true);
		}
        catch (IOException e) {
			throwError(e,true);
		} 
        catch (Exception e) 
        {
			throwError(e,true);
		}
        
        // The hook runs when the JVM shuts down, including through System.exit in
        // closeApplication. It cleans up the temp folder, saves properties and gives back a held
        // license.
        Thread shutdownThread = new Thread(new Runnable() {
            public void run() {
            	
            	// Deleting the temp folder comes before the try, so it happens even when storing
            	// properties or closing the socket throws.
            	URI_TempFolderManager.deleteTempFolder();
            	
            	try {
					URI_Properties_2.storeProperties();
					
					// release license    
					if(LicenseServerClientSocket.isConnected())
					{
						// A license is released only when one is set and it is not commuted, so a
						// commuted license stays held after the application exits.
						if(!URI_License.isNull() && !URI_License.isCommutedLicenseAvailable())
						{
	            			// A SocketException on release is swallowed so that the license is
	            			// still cleared and the socket still closed.
	            			try {
								LicenseServerClientSocket.releaseLicense();
							} catch (SocketException e) {
							
							}
	            			
	            			URI_License.setLicense(null);
						}
	            			
	    				LicenseServerClientSocket.close();
					}
					
				} catch (IOException e) {
					
					URI_Builder_contribution.throwError(e,false);
					
				}

            }
        });
        Runtime.getRuntime().addShutdownHook(shutdownThread);

	}
	
	
	/**
	 * Runs the startup license check and the first file action. The caller returns at once because
	 * the waiting and loading happen on autoLoadThread.
	 */
	public void autoLoadFile(String[] args) //if valid path is given in argument 0 (only one parameter), autoLoad this file
	{
		// The frame stays disabled while the license is fetched; codeToRun re-enables it when
		// there are no arguments or when the given file exists.
		view.setFrameEnabled(false);
		URI_ProgressBar.openProgressPanel("Loading license...");
		URI_ProgressBar.startProgressIncrease(99,100,5);
	
		URIBuilderLicenseData.LicenseKeyType licenseTypeSelected;
		
		// When a commuted license is present, Floating is forced and written back to the
		// properties so the stored choice matches it. Otherwise the stored name is turned into the
		// enum, and valueOf throws if that name is not one of its constants.
		if(URI_License.isCommutedLicenseAvailable())
		{
			licenseTypeSelected=URIBuilderLicenseData.LicenseKeyType.Floating;
			URI_Properties_2.setProperty(URI_Properties_2.URIPropertiesFields.LicenseTypeSelected, licenseTypeSelected.name());
		}
		else
		{
			licenseTypeSelected=URIBuilderLicenseData.LicenseKeyType.valueOf(URI_Properties_2.getProperty(URI_Properties_2.URIPropertiesFields.LicenseTypeSelected));	
		}

		// The returned thread is joined on autoLoadThread, so the file is only created or loaded
		// after the license status is known.
		Thread licenseChangeThread = getLicense(licenseTypeSelected);		//first see what the status of the license is before opening file as opening file needs license

		view.setLicenseWindowToType(licenseTypeSelected);
		
		// The join happens on this separate thread so the calling thread is not blocked while the
		// license is checked.
		Thread autoLoadThread = new Thread(new Runnable() {
			   @Override
			   public void run() {

				try {
					
					licenseChangeThread.join();
					
				} catch (InterruptedException e1) {
					
					URI_Builder_view.showMessage("Error occured in startup. Check if the application has a license.\nIf a file needed to be loaded and is not starting to load after this message, please load the file manually.");
					return;
					
				}
				finally
				{
					URI_ProgressBar.updateProgress(100);
					URI_ProgressBar.closeProgressPanel();
					codeToRun();
					clearFocus();
				}
				
			   }
			   
			   // Chooses the startup action from the argument count. With 0 arguments a new file
			   // is created; with 1 the path is loaded if it exists; with more than 1 only a
			   // message is shown.
			   private void codeToRun() {
					
					if(args.length==0)
					{
						createNewFile();
						view.setFrameEnabled(true);
					}
					else if(args.length==1)
					{
						
						String pathToFile = args[0];
						
						File fileToLoad=new File(pathToFile);
						
						if(fileToLoad.exists())
						{

							view.setFrameEnabled(true);
							loadFile(fileToLoad);

						}
						else
						{
							// Arrays.toString renders the arguments in brackets, for example
							// [demo.isui], inside the message.
							JOptionPane.showMessageDialog(parentFrame, "The application was given the parameters: \n"+Arrays.toString(args)+"\n. Which is either no path, or the file described by this path does not exist!");			
						}
						
					}
					else if(args.length>1)
					{
						JOptionPane.showMessageDialog(parentFrame, "The application was given the parameters: \n"+Arrays.toString(args)+"\n. The program should maximally be given 1 element, being the path to a file.\nPlease report this to Acme Automation");			
					}
			   }
			});
		
		//start on another thread!
		autoLoadThread.start();
		 
	}
	

	/**
	 * Exits with status 1, which also runs the shutdown hook registered in the constructor.
	 */
	public static void closeApplication()
	{
	    System.exit(1);
	}
	
	
	/**
	 * Loads the bundled resource URI_Builder.properties through the class loader of
	 * URI_Builder_AppWindow and returns a fresh Properties object on each call.
	 */
	public static Properties getProjectProperties() throws IOException
	{
		// get project properties
     	Properties properties=new Properties();
        
		try {
			properties.load(URI_Builder_AppWindow.class.getClassLoader().getResourceAsStream("URI_Builder.properties"));
						
		} catch (IOException e) {

			throw(e);
				
		}
		
		return properties;
	}
	
	/**
	 * Derives the folder holding the running code from the class's code-source location and
	 * returns it with a trailing backslash.
	 */
	public static String getApplicationFolderPath()
	{
		// The URL path of a jar on Windows looks like /C:/dir/app.jar; Paths.get on Windows
		// rejects a leading slash before the drive letter, so it is stripped first.
		String jarLocationPath= URI_Builder_contribution.class.getProtectionDomain().getCodeSource().getLocation().getPath();
		
		// remove the leading slash
		jarLocationPath= (jarLocationPath.charAt(0) == '/') ? jarLocationPath.substring(1) : jarLocationPath;
        Path jarLocation = Paths.get(jarLocationPath);
        
        // getParent drops the jar or folder name. Example: /C:/My%20App/builder.jar becomes
        // C:/My%20App/builder.jar, then C:\My%20App.
        String appFolderPath = jarLocation.getParent().toFile().toString();
		
        // The URL path is still percent-encoded, so spaces are restored here; only %20 is decoded.
        // Continuing the example, C:\My%20App becomes C:\My App, and the next line appends a
        // backslash to give C:\My App\.
        appFolderPath=appFolderPath.replace("%20", " ");
        appFolderPath+="\\";
        
        return appFolderPath;
	}
	
	
	/**
	 * Prints the stack trace, shows the error over parentFrame and, when bCloseApp is true, tells
	 * the user and exits with status 1. It reads parentFrame's size, so parentFrame must already
	 * be assigned.
	 */
	public static void throwError(Exception e,boolean bCloseApp)
	{
		e.printStackTrace();	
		
		// The dialog is limited to half the frame in each direction, for example a 1200x800 frame
		// gives a maximum of 600x400.
		Dimension maxSize = new Dimension(parentFrame.getSize().width/2,parentFrame.getSize().height/2);	// do in half of the frame
		
    	ThrowErrorMessage.showMessage(parentFrame, e, "","iSee Ui Builder",Paths.get("C:\\Data\\VirtualBoxes\\Shared folder\\shared workspace\\"),maxSize);
    	
    	// With bCloseApp false, control returns to the caller after the dialog so it can continue.
    	if(bCloseApp)
    	{
			URI_Builder_view.showMessage("The app will now close due to the error");
			
			closeApplication();	
    	}

	}

}
