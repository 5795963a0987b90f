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
import File.URIFileBrowser;
import IC_File.IC_File_2;
import UR.Variable;
import URI_Notifier.URI_Notifier_2;
import URI_Properties.URI_LatestFiles;
import java.awt.KeyboardFocusManager;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import javax.swing.SwingUtilities;
import IC_ErrorHandling.ExceptionMessage;
import java.awt.EventQueue;
import java.net.BindException;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.SocketTimeoutException;
import java.util.TimerTask;
import BackwardCompatibility.BackwardCompatible;
import File.XMLURIReadWriter;
import IC_Util_EncryptDecrypt.Util_EncryptDecrypt;
import URI_Selector.URI_Group;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.security.PrivateKey;
import java.security.PublicKey;
import javax.swing.JComponent;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import PopupWindows.MessageWithScrollbarDetailedInfo;
import URILicense.URILicenseData;
import org.w3c.dom.DOMException;
import org.w3c.dom.Element;
import UndoRedo.URITabbedPane.UndoableTabEdit;
import UndoRedo.UndoableURIItemAddRemoveEdit;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.util.Enumeration;
import javax.swing.JLayeredPane;
import javax.swing.JTabbedPane;
import javax.swing.tree.TreePath;
import javax.swing.undo.CompoundEdit;
import PrivaVex.Interfaces.IURIExpressionItem;
import UndoRedo.URI_Item.UndoableLocationEdit;
import UndoRedo.URI_Item.UndoableSizeEdit;
import UndoRedo.UndoableGroupEdit;
import java.awt.event.MouseEvent;
import javax.swing.JPanel;
import DVER_TaskManager.Task;
import DVER_TaskManager.TaskManager;
import IC_Image.ImageIconTools;
import java.awt.event.KeyEvent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextArea;
import java.awt.Rectangle;
import javax.swing.undo.AbstractUndoableEdit;
import UR.Swing.Components.URButton;
import UR.Swing.Components.URCheckBox;
import UR.Swing.Components.URComboBox;
import UR.Swing.Components.URLabel;
import UR.Swing.Components.URLayeredPane;
import UR.Swing.Components.URList;
import UR.Swing.Components.URPanel;
import UR.Swing.Components.URPasswordField;
import UR.Swing.Components.URRadioButton;
import UR.Swing.Components.URScrollPane;
import UR.Swing.Components.URSlider;
import UR.Swing.Components.URTabbedPane;
import UR.Swing.Components.URTextArea;
import UR.Swing.Components.URTextField;
import UR.Swing.Components.URToggleButton;
import URI_Expression.URIExpression;
import URI_Selector.URI_ItemSelector;
import javax.swing.JScrollPane;
import UndoRedo.URI_Item.UndoableLayerPropertyEdit;
import javax.swing.event.TreeSelectionEvent;
import URI_Tools.UITools;
import java.awt.dnd.DragSource;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseMotionAdapter;

/**
 * Holds the open file, the selection and mouse-action state, per-type item lists and the undo
 * manager for one builder window, while the static members serve the whole process.
 */
public class URI_Builder_contribution 
{
	/**
     * Read back after saveAsFile to pick up the new file name; the uriFile parameters of
     * readFromURIFile and writeToURIFile hide this field inside those methods.
     */
    private URIFile uriFile;
	/**
	 * Set to null together with uriFile in the constructor.
	 */
	private URIFile prevFile;
	/**
     * Supplies the result panel that new items are built on and added to, and is asked to refresh
     * the license status when the license becomes invalid.
     */
    private URI_Builder_view view;
	/**
	 * Static so the static throwError and dialogs can reach the frame. Each constructor call
	 * overwrites it with the frame it is given.
	 */
	public static JFrame parentFrame;
	/**
	 * Nodes of this model mirror the container hierarchy; a node's text is the item ID, and the
	 * root's text is compared against parent IDs when items are moved.
	 */
	private DefaultTreeModel treeModel;
	/**
     * Parent node for every item whose parent id is "iSee Ui", which is the top level of the
     * result panel.
     */
    private DefaultMutableTreeNode uriRoot;
	private URI_Hardware hardware;
    /**
	 * Its saved-state flag is the only test of whether the document has unsaved changes, and
	 * emptyURI discards its edits so undo cannot bring back items from a previous document.
	 */
	private AppUndoManager undoManager = new AppUndoManager();

	private boolean bDev = false;//Set this to true to show features under development
	/**
     * Used only to log a failure while reading the file, just before the exception is rethrown.
     */
    private URI_DebugLog debugLog;
	private static final String APPNAME="iSee Ui Builder";
	/**
	 * Non-null only while a connection monitor is scheduled. Connecting and disconnecting cancel
	 * and clear it, and the monitor checks it before reacting to a lost connection.
	 */
	private Timer licenseServerCheckTimer;
	/**
	 * Non-null while a valid license with a valid-until date is rechecked every five minutes. Only
	 * verifyLicense creates and clears it.
	 */
	private Timer licenseCheckTimer;
	/**
     * Selection panel kept in step with selectedURIItems; an item is added to it only when it does
     * not already hold that item.
     */
    private URI_Selector_2 selector;
	private URI_ItemHover itemHover;
	/**
     * Items in the order they were picked; unlike selectedURIItems it is not sorted by tree row,
     * and a grouped item is placed where the list stood before its group was selected.
     */
    private ArrayList<URI_Item> selectionOrderURIItems = new ArrayList<>();
	/**
     * deleteSelectedComponentsFromURI empties this list by deleting its first entry over and over,
     * so deleting an item must also take it out of this list.
     */
    private ArrayList<URI_Item> selectedURIItems = new ArrayList<>();
	/**
     * Holds references to the original items, not clones; clones are made only at paste time.
     * Copy, paste and delete all call methods on it, so it must hold a list before any of them
     * runs.
     */
    private ArrayList<URI_Item> copiedURIItems = null;
	/**
	 * A java.awt.Cursor constant that picks the branch in mouseDragAction: MOVE_CURSOR moves
	 * items, and each edge or corner resize cursor resizes from that side.
	 */
	private int iMouseActionType;
	/**
	 * Subtracted from each event's screen location to get the total mouse offset of the drag.
	 */
	private Point pInitMouseRelToComp;
	/**
	 * Index-parallel to itemsForDragAction. For a move it holds the start location; for resizes
	 * from the north or west it holds the anchored bottom or right edge that the new location is
	 * derived back from.
	 */
	private ArrayList<Point> listFixedActionLocations = null;
	/**
     * Selected items being moved or resized, leaving out those whose parent is a JTabbedPane.
     */
    private ArrayList<URI_Item> itemsForDragAction = null;
	/**
     * Selected items that were already collected as children of an earlier selected item; their
     * saved size is hidden while children are revalidated.
     */
    private ArrayList<URI_Item> itemsForOnlyResizeAction = null;
	/**
     * Descendants carried along with the dragged items, collected once per selected item that is
     * not already listed here.
     */
    private ArrayList<URI_Item> itemsForDragActionChildren = null;
	/**
	 * Null while no key move is in progress; the first arrow key after stopKeyMoveSelectedItem
	 * builds it again.
	 */
	private ArrayList<URI_Item> itemsForKeyMoveAction = null;
	/**
	 * Counts key repeats to scale the step size; it is reset to 0 once the key move stops.
	 */
	private int keyMoveOffset = 0;
	/**
     * In each list, insertion order is the order in which items are written under their container
     * element. addComponentToURI appends without a duplicate check, so registering the same item
     * twice writes it twice.
     */
    private ArrayList<URIPushButton>    listPushButtons    = new ArrayList<>();
	/**
	 * There is one list per item type; isURIEmpty checks all fourteen and emptyURI replaces all
	 * fourteen, so a new item type must be added in both places.
	 */
	private ArrayList<URIToggleButton> listToggleButtons = new ArrayList<URIToggleButton>();
	private ArrayList<URIRadioButton> listRadioButtons = new ArrayList<URIRadioButton>();
	private ArrayList<URICheckBox> listCheckBoxes = new ArrayList<URICheckBox>();
	private ArrayList<URITextArea> listTextAreas = new ArrayList<URITextArea>();
	private ArrayList<URITextField> listTextFields = new ArrayList<URITextField>();
	private ArrayList<URIPasswordField> listPasswordFields = new ArrayList<URIPasswordField>();
	private ArrayList<URICombobox> listComboboxes = new ArrayList<URICombobox>();
	private ArrayList<URILabel>         listLabels         = new ArrayList<>();
	private ArrayList<URIPanel>         listPanels         = new ArrayList<>();
	private ArrayList<URILayeredPane> listLayeredPanes = new ArrayList<URILayeredPane>();
	private ArrayList<URIList>          listLists          = new ArrayList<>();
	private ArrayList<URISlider>        listSliders        = new ArrayList<>();
	private ArrayList<URITabbedPane> listTabbedPanes = new ArrayList<URITabbedPane>();
	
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
	 * returns it with a trailing separator.
	 */
	public static String getApplicationFolderPath()
	{
		// The URL path of a jar on Windows looks like /C:/dir/app.jar; Paths.get on Windows
		// rejects a leading slash before the drive letter, so it is stripped first.
		String jarLocationPath= URI_Builder_contribution.class.getProtectionDomain().getCodeSource().getLocation().getPath();
		
		// remove the leading slash where a drive letter follows
		jarLocationPath= jarLocationPath.matches("/[A-Za-z]:.*") ? jarLocationPath.substring(1) : jarLocationPath;
        Path jarLocation = Paths.get(jarLocationPath);
        
        // getParent drops the jar or folder name. Example: /C:/My%20App/builder.jar becomes
        // C:/My%20App/builder.jar, then C:\My%20App.
        String appFolderPath = jarLocation.getParent().toFile().toString();
		
        // The URL path is still percent-encoded, so spaces are restored here; only %20 is decoded.
        // Continuing the example, C:\My%20App becomes C:\My App, and the next line appends a
        // separator to give C:\My App\.
        appFolderPath=appFolderPath.replace("%20", " ");
        appFolderPath+=File.separator;
        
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
	
	/**
	 * Prints the current call stack by throwing and catching a local exception; the first frame
	 * printed is this method itself.
	 */
	public static void printStackTrace()
	{
		try
		{
		throw new Exception("Test");
		}
		catch (Exception e)
		{
			StackTraceElement[] trace =  e.getStackTrace();
		    System.out.println("Stack trace:");
		    for (StackTraceElement traceElement_i:trace)
		        System.out.println(traceElement_i.toString());
		    System.out.println("");
		}
	}
	
	public void clearFocus()
	{
		// Acts only when the result panel is not already the focus owner: it clears any current
		// owner and then asks the result panel for focus so that key input reaches it.
		if (KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner() != this.view.getResultPanel())
		{
			if (KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner() != null)
			{
				KeyboardFocusManager.getCurrentKeyboardFocusManager().clearFocusOwner();
			}
			this.view.getResultPanel().requestFocusInWindow();
		}
	}
	
	private boolean isURIEmpty()
	{
		boolean bEmpty = false;
		// True only when all fourteen type lists are empty, in which case checkFileSaved lets the
		// caller go on without a prompt.
		bEmpty = listPanels.isEmpty() && listLayeredPanes.isEmpty() && listPushButtons.isEmpty() && listToggleButtons.isEmpty() && listRadioButtons.isEmpty() && listCheckBoxes.isEmpty()
				&& listTextAreas.isEmpty() && listTextFields.isEmpty() && listPasswordFields.isEmpty() && listLabels.isEmpty() && listLists.isEmpty() && listComboboxes.isEmpty()
				&& listSliders.isEmpty() && listTabbedPanes.isEmpty();
		return bEmpty;
	}
	
	private void emptyURI()
	{
		try
		{
			// The selection is cleared before the lists are replaced, so clearSelection still sees
			// the old items.
			clearSelection();
			URI_ImageManager.clearImagesMap();
			URI_Notifier_2.removeAll();
			view.closeURIExpressionEditor();
			view.emptyResultPanel();
			buildEmptyStructureTree();
			view.setStructureTreeModel(treeModel);
			view.resizeStructurePanel();
			closeProperties();
			// Discarding all edits here makes the empty document count as saved in the undo
			// manager.
			undoManager.discardAllEdits();
			
			// New lists replace the old ones instead of clear(), so any reference to an old list
			// held elsewhere keeps its contents.
			selectionOrderURIItems = new ArrayList<URI_Item>();
			selectedURIItems = new ArrayList<URI_Item>();
			copiedURIItems = new ArrayList<URI_Item>();
			
			Variable.createEmptyList();
			
			listPanels = new ArrayList<URIPanel>();
			listLayeredPanes = new ArrayList<URILayeredPane>();
			listPushButtons = new ArrayList<URIPushButton>();
			listToggleButtons = new ArrayList<URIToggleButton>();
			listRadioButtons = new ArrayList<URIRadioButton>();
			listCheckBoxes = new ArrayList<URICheckBox>();
			listTextAreas = new ArrayList<URITextArea>();
			listTextFields = new ArrayList<URITextField>();
			listPasswordFields = new ArrayList<URIPasswordField>();
			listLabels = new ArrayList<URILabel>();
			listLists = new ArrayList<URIList>();
			listComboboxes = new ArrayList<URICombobox>();
			listSliders = new ArrayList<URISlider>();
			listTabbedPanes = new ArrayList<URITabbedPane>();
			
			// The license item count is reset to zero before the toolbar is refreshed, so the
			// toolbar reflects the empty document.
			URI_License.setNumItems(0);
			updateToolbar();
			updateUndoRedoButtons();
		}
		catch (Exception e)
		{
			// Any exception is printed, and the remaining reset steps after the failing one are
			// skipped.
			e.printStackTrace();
		}
	}
	
	public boolean getIsDev()
	{
		return bDev;
	}
	
	public void pressedDebugLogButton()
	{
		debugLog.setVisible(!debugLog.isVisible());
	}
	
	public boolean checkFileSaved()
	{
		// An empty document never triggers the unsaved-changes dialog.
		if (isURIEmpty())
		{
			return true;
		}
		
		boolean bContinueOperation = true;
		if (isFileLoaded())
		{
			if (!isFileSaved())
			{
				String fileName = getFileName();
				
				if (fileName == null)
					fileName = "Unnamed";
				
				// Yes saves; for a named file saveFile returns its thread without this method
				// waiting for it. No stores a timestamped copy in AppData, and Cancel
				// cancels the caller. Any other value lets the caller continue.
				int choice = view.getFileNotSavedOptionPane(fileName);
				
				if (choice == JOptionPane.YES_OPTION)
				{
					saveFile();
				}
				else if (choice == JOptionPane.NO_OPTION)
				{
					storeUnsavedFile();
				}
				else if (choice == JOptionPane.CANCEL_OPTION)
				{
					bContinueOperation = false;
				}
			}
		}
		return bContinueOperation;
	}
	
	public void createNewFile()
	{
		if (!checkFileSaved())
			return;
		
		// The temp folder is deleted before emptyURI and recreated after it. A failure to recreate
		// it is reported but does not stop the new document from being set up.
		URI_TempFolderManager.deleteTempFolder();
		
		emptyURI();
		
		try
		{
			URI_TempFolderManager.createTempFolder();
		} 
		catch (IOException e)
		{
			throwError(e, false);
		}
		// With both files null, the next save goes to save-as and no backup is made.
		uriFile = null;
		prevFile = null;
		String newFileName = "<Unnamed>";
		this.setFrameFileName(newFileName);
		updateFileSavedStatus();
		
		if (!URI_License.isValid())
			view.updateLicenseStatus();
	}
	
	private void storeUnsavedFile()
	{
		//Disable the selector and enable it again once pending events have been processed
		if (selector.isEnabled())
		{
			selector.setEnable(false);
			SwingUtilities.invokeLater(new Runnable()
			{
				@Override
				public void run()
				{
					selector.setEnable(true);
				}
			});
		}
		
		File unsavedDir = new File(URI_Builder_contribution.getApplicationFolderPath()+"AppData");
		unsavedDir.mkdirs();
		
		// Only one stored unsaved copy is kept: the first file with the builder extension found in
		// AppData is deleted once the new copy has been written.
		File oldUnsavedFile = null;
		for (File file_i:unsavedDir.listFiles())
		{
			if (file_i.getName().endsWith("."+URIFileBrowser.fileExtension))
			{
				oldUnsavedFile = file_i;
				break;
			}
		}
		
		String fileName = getFileName();
		if (fileName == null)
		{
			fileName = "unnamed.isui";
		}
		// kk is the hour as 1 to 24. The pattern always gives a 19-character stamp, and
		// loadRecentFile relies on that length to strip it off again.
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd_kk-mm-ss");
		String timestamp = df.format(new Date());
		
		int index = fileName.lastIndexOf("."+URIFileBrowser.fileExtension);
		// A document named demo with extension ext is stored as demo_ followed by the 19-character
		// stamp and .ext.
		String newFileName = fileName.substring(0, index)+"_"+timestamp+"."+URIFileBrowser.fileExtension;
		File newFile = new File(unsavedDir, newFileName);
		boolean bSuccess = false;
		try
		{
			bSuccess = newFile.createNewFile();
			// Writing is attempted only if the empty file was created, and the old copy is removed
			// only if both steps succeeded.
			bSuccess = bSuccess && writeToURIFile(new URIFile(newFile));
			
			if (bSuccess)
			{
				String filePath = URI_LatestFiles.UNSAVED_PREFIX+newFileName;
				URI_LatestFiles.addToLatestFiles(filePath);
				
				if (oldUnsavedFile != null && oldUnsavedFile.exists())
				{
					oldUnsavedFile.delete();
					URI_LatestFiles.removeFromLatestFiles(URI_LatestFiles.UNSAVED_PREFIX+oldUnsavedFile.getName());
				}
				view.updateRecentFiles();
			}
		}catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Method to save the current URI Builder file. If this file is not defined, a save as option will be shown to save a new file.
	 * @return Thread controlling saving process. Returns null if no thread was created
	 */
	public Thread saveFile()
	{
		String fileName = getFileName();
		// && binds tighter than ||, so save-as is used when the set file no longer exists or when
		// there is no name at all; in that case null is returned and no thread exists for the
		// caller to join.
		if (uriFile != null && !uriFile.exists() || fileName == null || fileName.isEmpty())
		{
			try
			{
				saveAsFile();
			} 
			catch (InterruptedException e)
			{
				throwError(e, false);
			}
			return null;
		}
		
		// The progress panel opens on the calling thread before the save thread starts.
		URI_ProgressBar.openProgressPanel("Saving to file "+fileName);
		
		Thread saveThread = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				// The frame and the selector are disabled for the whole save, so the document
				// cannot change while it is being written.
				view.setFrameEnabled(false);
				selector.setEnable(false);
				
				codeToRun();
				
				view.setFrameEnabled(true);
				selector.setEnable(true); 
			}
			
			private void codeToRun()
			{
				URI_ProgressBar.startProgressIncrease(10, 200, 1);
				//Save to backup file first
				if (prevFile != null)
				{
					// prevFile is backed up before the write, so when it is the same file as
					// uriFile the backup holds the content it had before this save.
					if (prevFile.exists())
						saveAsBackup(prevFile);
				}
				URI_ProgressBar.updateProgress(10);
				try
				{
					//Update the index of children in the tree nodes before writing the file
					updateTreeNodeIndexOfChildren(uriRoot, view.getResultPanel());
					boolean bSuccess = writeToURIFile(uriFile);
					// prevFile moves to uriFile even if the write failed, but the undo manager
					// records the saved state only on success.
					prevFile = uriFile;
					if (bSuccess)
					{
						undoManager.updateSavedState();
					}
					updateFileSavedStatus();
				} 
				catch (Exception e)
				{
					throwError(e, false);
				}
				finally
				{
					URI_ProgressBar.closeProgressPanel();
				}
			}
		});
		saveThread.start();
		return saveThread;
	}
	
	/**
	 * Method to save as the current URI Builder File. This will show a {@link URIFileBrowser#getURIFileChooser(JFrame, String, String, boolean)} to choose the name and path of the file to save.
	 * @return true if operation completed, false otherwise
	 * @throws InterruptedException 
	 */
	public boolean saveAsFile() throws InterruptedException
	{
		// Returns false if the user cancels the chooser or declines to overwrite.
		File file = getURIFileChooserToSave();
		if (file == null)
			return false;
		
		setFile(file);
		Thread saveThread = saveFile();
		// The chosen file now has a name and already exists, so saveFile starts a thread, and join
		// blocks until the write finishes.
		saveThread.join();
		return true;
	}
	
	private File getURIFileChooserToSave()
	{
		File file = URIFileBrowser.getURIFileChooser(URI_Builder_view.getFrame(), "Specify file to save", "save", false);
		if (file != null)
		{
			// A new file is created empty so that saveFile's existence check passes. If it cannot
			// be created, the error is shown and null is returned.
			if (!file.exists())
			{
				try
				{
					file.createNewFile();
				} 
				catch (IOException e)
				{
					throwError(e, false);
					return null;
				}
			}
			else
			{
				// Overwriting an existing file needs Yes; anything else is treated as cancel.
				int choice = view.getFileAlreadyExistsOptionPane(file.getName());
				if (choice != JOptionPane.YES_OPTION)
				{
					return null;
				}
			}
		}
		return file;
	}
	
	private void saveAsBackup(URIFile uriFileToBackup)
	{
		// Backups go to a Backup folder under the parent of the class path, with %20 turned back
		// into spaces.
		String backupFolderPath = IC_File_2.getClassPath(this).getParent().toFile().toString().replace("%20", " ")+File.separator+"Backup"+File.separator;
		String fileName = uriFileToBackup.getName();
		// The base name is the text before the first "." followed by the file's extension.
		fileName = fileName.substring(0, fileName.indexOf("."+URIFileBrowser.getURIFileNameExtension(fileName)));
		File backupFolder = new File(backupFolderPath);
		
		if (!backupFolder.exists())
		{
			boolean bCreated = backupFolder.mkdirs();
			if (!bCreated)
			{
				URI_Builder_view.showMessage("Backup folder to store backup file does not exist, and could not be created.\nAn error will popup where an error file can be created. Please deliver this file to Acme Automation");
				throwError(new Exception("Backup folder could not be created. Path to backup folder: "+backupFolder.getAbsolutePath()), false);
				return;
			}
		}

		//Now, walk backwards through all backup files and copy each one to the next index
		int n = 8;
		// Slots are walked from 8 down to 0 and each is copied to the next index, so nothing is
		// overwritten before it has been moved. With _0 and _1 present, _1 goes to _2, _0 goes to
		// _1, and then the file goes to _0. At most ten slots exist, _0 is the newest, and the old
		// _9 is lost.
		for (int i = n; i >= 0; i--)
		{
			File backupFile_i = new File(backupFolder, fileName+"."+URIFileBrowser.backupFileExtension+"_"+Integer.toString(i));
			if (backupFile_i.exists())
			{
				File backupFile_i_next = new File(backupFolder, fileName+"."+URIFileBrowser.backupFileExtension+"_"+Integer.toString(i+1));
				try
				{
					Files.copy(backupFile_i.toPath(), backupFile_i_next.toPath(), StandardCopyOption.REPLACE_EXISTING);
				} 
				catch (IOException e)
				{
					// A failed copy only shows a message, and the rotation goes on with the next
					// slot.
					URI_Builder_view.showMessage("Unable to copy file "+backupFile_i.getName()+" as new file "+backupFile_i_next.getName());
				}
			}
		}
		
		File backupFile_i = new File(backupFolder, fileName+"."+URIFileBrowser.backupFileExtension+"_"+Integer.toString(0));
		
		try
		{
			Files.copy(uriFileToBackup.getFile().toPath(), backupFile_i.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} 
		catch (IOException e)
		{
			URI_Builder_view.showMessage("Unable to create a backup of file "+uriFileToBackup.getName());
		}
	}
	
	public Thread loadFile()
	{
		File file = null;
		// Returns null if the user cancels the unsaved-changes prompt or the chooser, or if the
		// chosen file does not exist.
		if (checkFileSaved())
		{
			file = URIFileBrowser.getURIFileChooser(parentFrame, "Specify file to load", "load", true);
			if (file == null)
			{
				return null;
			}
			
			if (!file.exists())
			{
				URI_Builder_view.showMessage("The following file does not exist!\n"+file.getAbsolutePath());
				return null;
			}
			else
			{
				return loadFile(file);
			}
		}
		return null;
	}
	
	public void loadRecentFile(File recentFile)
	{
		if (!checkFileSaved())
			return;
		
		// A recent file counts as a stored unsaved copy when its folder is exactly the AppData
		// folder.
		boolean bUnsaved = recentFile.getAbsoluteFile().getParent().equals(URI_Builder_contribution.getApplicationFolderPath()+"AppData");
		
		Thread loadThread = loadFile(recentFile);
		
		try
		{
			loadThread.join();
		}
		catch (InterruptedException e)
		{
			//Do nothing
		}
		finally
		{
			if (bUnsaved)
			{
				// Strips the timestamp suffix. With extension isui, "yyyy-MM-dd_kk-mm-ss.isui" is
				// 24 characters, plus 1 for the underscore, so 25 are removed: demo_ followed by a
				// stamp and .isui becomes demo.
				String originalName = recentFile.getName().substring(0, recentFile.getName().length()-("yyyy-MM-dd_kk-mm-ss."+URIFileBrowser.fileExtension).length()-1); //-1 is for the _ before date stamp
				if (originalName.equals("unnamed"))
				{
					originalName = "<Unnamed>";
					uriFile = null;
					setFrameFileName(originalName);
				}
				else
				{
					originalName = originalName+"."+URIFileBrowser.fileExtension;
					// The original name is a bare name with no folder, so the document no longer
					// points at the AppData copy.
					setFile(new File(originalName));
				}
				undoManager.discardAllEdits();
				updateFileSavedStatus();

				// The copy has now been loaded, so its recent-files entry and the copy itself are
				// removed.
				URI_LatestFiles.removeFromLatestFiles(recentFile);
				view.updateRecentFiles();
				recentFile.delete();
			}
		}
	}
	
	/**
	 * Method to load a URI Builder file
	 * @param file to load
	 * @return Thread of loading
	 */
	private Thread loadFile(File file)
	{
		// The frame is disabled, the temp folder is reset and the editor is emptied on the calling
		// thread before the read starts.
		view.setFrameEnabled(false);
		String progressText = "Loading file "+file.getName();
		URI_ProgressBar.openProgressPanel(progressText);
		URI_ProgressBar.startProgressIncrease(5, 100, 1);

		URI_TempFolderManager.deleteTempFolder();
		
		emptyURI();
		
		try
		{
			URI_TempFolderManager.createTempFolder();
		} 
		catch (IOException e)
		{
			URI_ProgressBar.closeProgressPanel();
			throwError(e, false);
		}
		
		Thread loadThread = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				codeToRun();
				view.setFrameEnabled(true);
				URI_ProgressBar.closeProgressPanel();
			}
			
			private void codeToRun()
			{
				prevFile = null;
				URIFile newURIFile = new URIFile(file);

				try
				{
					// setFile runs before the read, so uriFile and the title already refer to the
					// file being read.
					setFile(file);
					Object[] result = readFromURIFile(newURIFile);
					// prevFile becomes the loaded file, so the first save after loading backs it
					// up.
					prevFile = uriFile;
					// readFromURIFile returns a success flag in slot 0 and either a message to
					// show or null in slot 1.
					boolean bSuccessLoaded = (Boolean) result[0];
					String popupText = (String) result[1];
					
					if (popupText != null)
						JOptionPane.showMessageDialog(URI_Builder_view.getFrame(), popupText);
					
					undoManager.updateSavedState();
					updateFileSavedStatus();
					if (!bSuccessLoaded)
					{
						// If the read fails, the editor is reset to a blank unnamed document.
						createNewFile();
					}
					else
					{
						URI_LatestFiles.addToLatestFiles(uriFile.getFile());
						view.updateRecentFiles();
					}
				}
				catch (Exception e)
				{
					throwError(e, false);
				}
				finally
				{
					URI_ProgressBar.closeProgressPanel();
				}
			}
		});
		loadThread.start();
		return loadThread;
	}
	
	public void restoreBackupFile()
	{
		if (checkFileSaved())
		{
			// The folder path is derived the same way as in saveAsBackup, so the chooser opens on
			// the folder the backups are written to.
			String backupFolderPath = IC_File_2.getClassPath(this).getParent().toFile().toString().replace("%20", " ")+File.separator+"Backup";
			File backupFile = URIFileBrowser.getURIBackupFileChooser(parentFrame, new File(backupFolderPath), "Specify backup file to load", "load", true);

			if (backupFile == null || !backupFile.exists())
				return;

			Thread loadThread = loadFile(backupFile);

			try
			{
				loadThread.join();
			} 
			catch (InterruptedException e)
			{
				// If interrupted, waits in 200 ms steps until the undo manager reports the saved
				// state that the load thread sets after reading.
				while (!undoManager.isInSavedState())
				{
					try {
						Thread.sleep(200);
					} catch (InterruptedException e1) {}
				}
			}

			// Keeps the text up to where the backup extension starts and adds the normal
			// extension. For demo, then a dot, the backup extension and _3, this gives demo, a dot
			// and the file extension.
			String originalName = backupFile.getName().substring(0, backupFile.getName().indexOf(URIFileBrowser.backupFileExtension))+URIFileBrowser.fileExtension;

			// The file holds only a bare name, so whether it exists is resolved against the
			// working directory; when it does not exist, saveFile falls back to save-as.
			File newFile = new File(originalName);
			setFile(newFile);
			undoManager.discardAllEdits();
			updateFileSavedStatus();
		}
	}
	
	private boolean isFileLoaded()
	{
		String frameTitle = view.getFrameTitle();
		// Whatever follows the default frame name counts as a loaded file, so a new document
		// titled with <Unnamed> still reaches the unsaved-changes prompt.
		String fileName = frameTitle.substring(view.getDefaultFrameName().length());
		if (fileName.isEmpty())
			return false;
		return true;
	}
	
	private void updateFileSavedStatus()
	{
		if (this.undoManager.isInSavedState())
		{
			setFrameFileNameSavedStatus(true);
		}
		else
		{
			setFrameFileNameSavedStatus(false);
		}
	}

	private boolean isFileSaved()
	{
		return this.undoManager.isInSavedState();
	}
	
	public String getFileName()
	{
		if (uriFile != null)
			return this.uriFile.getName();
		return null;
	}
	
	private void setFrameFileName(String fileName)
	{
		final String titleName;
		String frameName = this.view.getDefaultFrameName();
		
		// A null or empty name leaves just the default frame name; otherwise the title is the
		// frame name, ": " and the file name.
		if (fileName == null || fileName.isEmpty())
			titleName = frameName;
		else
			titleName = frameName+": "+fileName;
		view.setFrameTitle(titleName);
	}
	
	public void setFile(File file)
	{
		// The title is replaced, dropping any asterisk until updateFileSavedStatus runs.
		uriFile = new URIFile(file);
		setFrameFileName(file.getName());
	}
	
	public URIFile getURIFile()
	{
		return uriFile;
	}
	
	private void setFrameFileNameSavedStatus(boolean bSaved)
	{
		String currFrameTitle = view.getFrameTitle(), titleName;
		// Only the first '*' matters: a saved state cuts the title there and trims it, for example
		// turning "Title: demo*" into "Title: demo", and an unsaved state adds one only if none is
		// present, so asterisks never stack.
		int asteriskPos = currFrameTitle.indexOf('*');
		if (bSaved)
		{
			if (asteriskPos > 0)
			{
				titleName = currFrameTitle.substring(0, asteriskPos).trim();
				view.setFrameTitle(titleName);
			}
		}
		else
		{
			if (asteriskPos == -1)
			{
				titleName = currFrameTitle+"*";
				view.setFrameTitle(titleName);
			}
		}
	}
	
	/**
	 * Method to retrieve a license of a new license key type
	 * @param newLicenseType to retrieve
	 * @return Licensing thread
	 */
	public Thread getLicense(URIBuilderLicenseData.LicenseKeyType newLicenseType)
	{
		//Update type in properties file
		URI_Properties_2.setProperty(URI_Properties_2.URIPropertiesFields.LicenseTypeSelected, newLicenseType.name());
		// The properties file and the selected type are updated on the calling thread before the
		// license thread starts.
		URI_License.setSelectedLicenseKeyType(newLicenseType);
		
		Thread licenseChangeThread = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				codeToRun();
			}
			
			private void codeToRun()
			{
				String ipAddress, portNumber;
				try
				{
					switch (newLicenseType)
					{
					case Fixed:
						//Release if client was connected to a floating license
						releaseLicenseToServer();
						disconnectFromLicenseServer();
						URI_License.loadLicense();
						break;
					case Floating:
						// The server address and port are read from the properties at the time of
						// the switch.
						ipAddress = URI_Properties_2.getProperty(URI_Properties_2.URIPropertiesFields.LicenseSeverIPAddress);
						portNumber = URI_Properties_2.getProperty(URI_Properties_2.URIPropertiesFields.LicenseServerPort);
						getFloatingLicense(ipAddress, portNumber);
						break;
					default:
						break;
					}
				}
				catch (Exception e)
				{
					//Ensure no license will be retrieved if an error occurred
					URI_License.setLicense(null);
					throwError(e, false);
				}
				finally
				{
					verifyLicense();
				}
			}
		});
		licenseChangeThread.start();
		return licenseChangeThread;
	}
	
	//---------------------------------
	// FUNCTIONS
	//---------------------------------
    private void getFloatingLicense(String ipAddress, String portNumber)
    {
	   // Clears any loaded license first, so a failed connection with no commuted license leaves
	   // no license behind.
	   URI_License.setLicense(null);
	   Thread connectThread = null;
	   
	   //connect to license server if server address is set
	   if ( ipAddress != null && ! ipAddress.isEmpty()
			 && portNumber != null && ! portNumber.isEmpty() )
	   {
		   //connect to license server
		   connectThread = connectToLicenseServer(ipAddress, portNumber);				   
	   }
	   else		//server address is not set, set connectedToLicenseServer to false if address is not set
	   {
		   view.setConnectedToLicenseServer(false);
	   }
	   
	   //Wait connection to establish
	   try
	   {
		   // Joining makes the checks below see the socket state in which the connect attempt
		   // ended. If the wait is interrupted, a message is shown and the method falls through.
		   if (connectThread != null)
			   connectThread.join();
	   }
	   catch (InterruptedException e)
	   {
		   URI_Builder_view.showMessage("Error occured connecting to license server.\nCheck if license is loaded or contact Acme Automation.");
	   }
	   
	   // A commuted license on disk takes precedence over the server. It is loaded and verified,
	   // and a failure in either step clears it.
	   if (URI_License.isCommutedLicenseAvailable())	//if there is a commuted license
	   {
		   try
		   {
			   //Load commuted license file
			   URI_License.loadCommutedLicense();
			   //and verify it
			   URI_License.verifyLicense();
		   }
		   catch (Exception e)
		   {
			   URI_License.setLicense(null);
		   }
		   
		   if ( ! URI_License.isValid() ) //if commuted license is not verified
		   {
			   //and connected to floating license server, release commuted license
			   if (LicenseServerClientSocket.isConnected())
			   {
				   // Only when the commuted license is invalid and the server is reachable is it
				   // given back and replaced by a request for a floating license.
				   releaseCommutedLicenseToServer();	//(and associated commuted license has been released to server, file has been deleted)
				   requestLicenseFromServer();	//request a floating license
			   }
		   }
	   }
	   else	//no commuted license
	   {
		   //connected to license server
		   if (LicenseServerClientSocket.isConnected())
		   {
			   //request a floating license
			   requestLicenseFromServer();		   
		   }
	   }
   }
    
    /**
     * createNewFile leaves an existing file in place, and the request is then written into the
     * file. An IOException is logged with the file's path and whether it exists before being
     * reported.
     */
    public void generateLicenseRequestFile(File licenseRequestFile)
    {
	   try
	   {
		  licenseRequestFile.createNewFile();
		  URI_License.generateLicenseRequest(licenseRequestFile);
	   }
	   catch (IOException e)
	   {
		   debugLog.printlnToLog("Error in create new license request file, licenseRequestFile absolute path: "
				   + licenseRequestFile.getAbsolutePath() + ", licenseRequestFile exists?: " + Boolean.toString(licenseRequestFile.exists()));
		   debugLog.printlnToLog(ExceptionMessage.toString(e));
		  throwError(e, false);
	   }
	   catch (Exception e)
	   {
		  throwError(e, false);
	   }
    }
    
	/**
	 * Stores a copy of the chosen file, then loads the stored copy. verifyLicense runs even if
	 * either step failed, so the status reflects what actually ended up loaded.
	 */
	public void loadLicense(File licenseFileLoaded)
	{
	   try
	   {
		  //copy license file to  license file route
		  URI_License.storeLicense(licenseFileLoaded);
		  //load properties from stored license
		  URI_License.loadLicense();
	   }
	   catch (Exception e)
	   {
		  throwError(e, false);
	   }
	   verifyLicense();
	}
	
	
	public void generateLicenseDeactivationRequestFile(File licenseDeactivationRequestFile)
	{
	   try
	   {
		  licenseDeactivationRequestFile.createNewFile();
		  URI_License.generateDeactivateRequest(licenseDeactivationRequestFile);
	   }
	   catch (Exception e)
	   {
		  throwError(e, false);
	   }
	}
	
	
	/**
	 * Verifying afterwards updates the shown status and stops the recheck timer if the license is
	 * no longer valid.
	 */
	public void deactivateLicense(File deactivationFile)
	{
	   try
	   {
		  URI_License.deactivateLicense(deactivationFile);
	   }
	   catch (Exception e)
	   {
		  throwError(e, false);
	   }
	   verifyLicense();
	}
	
	
	/**
	 * Returns whether the license is valid after re-verification. The expired state is captured
	 * before verifying, so "License is expired" is shown only when the license changes from not
	 * expired to expired, not on every recheck.
	 */
	private boolean verifyLicense()
	{
	   boolean bPreviousExpired = URI_License.isExpired();
	   
	   try
	   {
		  URI_License.verifyLicense();
	   }
	   catch (Exception e)
	   {
		  throwError(e, false);
	   }
	   
	   //if build is done, update license status and properties
	   if (view.bBuildDone)
	   {
		   // Status and properties are refreshed only after the view's build is done.
		   view.updateLicenseStatus();
		   if (! selectedURIItems.isEmpty())	//if no URI items are selected no properties information is shown
		   {
			   loadProperties();
		   }
	   }
		
	   
	   //if license is invalid stop license controlling timer
	   if ( ! URI_License.isValid() || URI_License.getValidUntilDate() == null)
	   {
		   // An invalid license, or one without a valid-until date, gets no periodic recheck, so
		   // any running timer is cancelled and cleared.
		   if (URI_License.isExpired() && ! bPreviousExpired)
		   {
			   URI_Builder_view.showMessage("License is expired");
		   }
		   
		   if (licenseCheckTimer != null)
		   {
			   licenseCheckTimer.cancel();
			   licenseCheckTimer = null;
		   }
	   }
	   else if (licenseCheckTimer == null)	//if existing checking timer is stopped
	   {
		   //start checking timer
		   licenseCheckTimer = new Timer(true);
		   // The first check runs after 300000 ms (five minutes) and then every five minutes. The
		   // daemon timer thread hands the work to the event queue, so verifyLicense and the view
		   // updates run on the event thread.
		   licenseCheckTimer.schedule(new TimerTask()
			   {
					@Override
					public void run()
					{
					    EventQueue.invokeLater(new Runnable()
						   {
							  @Override public void run()
							  {
								 verifyLicense();
							  }
						   });
						return;
					}
				}, 300000, 300000);
	   }
	   
	   return URI_License.isValid();
	}
    
	public String getHostName()
	{
		return hardware.getHostName();
	}
	
	/**
	 * getFloatingLicense already waits for the connect thread. Verifying once more afterwards
	 * makes the status show the final result.
	 */
	public void connectToLicenseServerPressed(String ipAddress, String portNumber)
	{
	   getFloatingLicense(ipAddress, portNumber);
	   
	   //verify license
	   verifyLicense();
	}
	
	
	/**
	 * Saves the address and port as properties before connecting, so they are stored even if the
	 * connection fails. Returns the started thread so callers can join it.
	 */
	private Thread connectToLicenseServer(String ipAddress, String portNumber)
	{
	   //Save new license server ip address and port number
	   URI_Properties_2.setProperty(URI_Properties_2.URIPropertiesFields.LicenseSeverIPAddress, ipAddress);
	   URI_Properties_2.setProperty(URI_Properties_2.URIPropertiesFields.LicenseServerPort, portNumber);
	   
	   view.setConnectingToLicenseServer(true);
	   
	   //show message during connecting to license server
	   view.setConnectedToLicenseServerInfo("Connecting...");
	   
	   //create new thread to connect to license server
	   Thread connectLicenseServerThread = (new Thread(new Runnable()
		  {

		   // Delay in milliseconds before the single reconnect attempt after a lost connection.
		   private static final long RECONNECT_TIME = 5000;

		   
		   @Override
		   public void run()
		   {
			  codeToRun();
		   }
		   
		   private void codeToRun()
		   {
			  try
			  {
				 // Cancels any earlier monitor before connecting, so a reconnect does not leave
				 // two monitors running.
				 if (licenseServerCheckTimer != null)
				 {
					licenseServerCheckTimer.cancel();
					licenseServerCheckTimer = null;
				 }
				 
				 // A non-numeric port makes parseInt throw NumberFormatException, which is caught
				 // below with its own message.
				 LicenseServerClientSocket.connect(ipAddress, Integer.parseInt(portNumber));
									
				 licenseServerCheckTimer = new Timer(true);
				 // The monitor first runs one second after connecting and then every 60000 ms. The
				 // check itself runs on the event thread.
				 licenseServerCheckTimer.schedule(new TimerTask()
					  {
						 @Override
						 public void run()
						 {
						    EventQueue.invokeLater(new Runnable()
							   {
								  @Override public void run()
								  {
									 
									 final boolean bIsConnected = LicenseServerClientSocket.checkConnection();
									 // The null check skips the reaction when a disconnect has
									 // already cleared the monitor.
									 if (!bIsConnected
										   && licenseServerCheckTimer != null)
									 {
										try
										{
										   LicenseServerClientSocket.close();
										}
										catch (IOException e1)
										{
										   
										}
										
										view.setConnectedToLicenseServer(false);
										
										//disconnected from license server, give message to user and try to reconnect in 5 seconds
										view.setConnectedToLicenseServerInfo("Connection to license server is lost.\nTrying to reconnect in 5 seconds");
										// Each lost connection gets a new non-daemon Timer that
										// runs one reconnect after RECONNECT_TIME (5000 ms). A
										// successful reconnect starts a new monitor.
										Timer reconnectTimer = new Timer();
										reconnectTimer.schedule(new TimerTask()
										{
										   
											@Override
											public void run()
											{
												Thread connectThread = connectToLicenseServer(ipAddress, portNumber);
												try
												{
													connectThread.join();
												}
												catch (InterruptedException e2){}
												
												// If the single reconnect also fails, no monitor is
												// created, so only this message is shown and no
												// further retry follows from here.
												if ( ! LicenseServerClientSocket.isConnected())
												{
													URI_Builder_view.showMessage("Connection to license server is lost.");
												}
											} 
										}, RECONNECT_TIME);
									}
								 }
						      });
						   }
					  }, 1000, 60000);	
			  } 
			  catch (SocketTimeoutException | ConnectException connectExc)
			  {
				  // Each exception type maps to its own hint in the view. From
				  // NumberFormatException on, the exception is also passed to throwError.
				  view.setConnectedToLicenseServerInfo("Connecting to license server failed!\nIs server running?\nIs the server address correct?\nIs the port number correct?");
			  }
			  catch (NoRouteToHostException noRouteToHostException)
			  {
				  view.setConnectedToLicenseServerInfo("Connecting to license server failed!\nDo you have network connection?");
			  }
			  catch (BindException bindException)
			  {
				  view.setConnectedToLicenseServerInfo("Connecting to license server failed!\nIs the network port already in use?\nIs the server address reachable?");
			  }
			  catch (NumberFormatException e)
			  {
				  view.setConnectedToLicenseServerInfo("Connecting to license server failed! Entered ip address or port is not valid.");
				  throwError(e, false);
			  }
			  catch (UnknownHostException e)
			  {
				  view.setConnectedToLicenseServerInfo("Connecting to license server failed!");
				  throwError(e, false);
			  }
			  catch (IOException e)
			  {
				  view.setConnectedToLicenseServerInfo("Connecting to license server failed!");
				  throwError(e, false);
			  } 
			  catch (Exception e)
			  {
				  view.setConnectedToLicenseServerInfo("Connecting to license server failed!");
				  throwError(e, false);
			  }
			  finally
			  {
				 // The connected flag is always set from the socket's real state. If not connected
				 // and no commuted license exists, the license is cleared and re-verified, so no
				 // floating license stays loaded without the server.
				 if (LicenseServerClientSocket.isConnected())
				 {
					view.setConnectedToLicenseServer(true);
				    view.setConnectedToLicenseServerInfo("");
				 }
				 else
				 {
					view.setConnectedToLicenseServer(false);
					
					if ( ! URI_License.isCommutedLicenseAvailable())	//if no commuted licence is available
					{
						//disconnected from license server, there is no loaded license
						URI_License.setLicense(null);
						verifyLicense();
					}
				 }
			  }
			}
		  }));
	   connectLicenseServerThread.start();
	   
	   return connectLicenseServerThread;
	}
	
	
	
	/**
	 * A floating license is released before disconnecting, while a commuted license stays in
	 * place. The view is marked disconnected even if no connection existed.
	 */
	public void disconnectFromLicenseServerPressed()
	{	
	   //check if connected to license server
	   if (LicenseServerClientSocket.isConnected())
	   {
		  //if there is a license released it to license server
		  if ( ! URI_License.isNull()
				 && ! URI_License.isCommutedLicenseAvailable() )
		  {
			 releaseLicenseToServer();
		  }
		  
		  //disconnect from license server
		  disconnectFromLicenseServer();
	   }
	   
	   view.setConnectedToLicenseServer(false);
	}

	
	/**
	 * Stops the monitor before closing the socket, so the minute check does not treat this
	 * deliberate close as a lost connection and schedule a reconnect.
	 */
	private void disconnectFromLicenseServer()
	{
	   if (licenseServerCheckTimer != null)
	   {
		  licenseServerCheckTimer.cancel();
		  licenseServerCheckTimer = null;
	   }
		  
	   //Disconnect from server
	   try
	   {
		  LicenseServerClientSocket.close();
	   }
	   catch (IOException e)
	   {
		  throwError(e, false);
	   } 
	   finally
	   {
		  view.setConnectedToLicenseServer(false);
	   }
	}
	
	
	
	/**
	 * The call ends early if a valid license is loaded, a commuted license exists or there is no
	 * connection, though the finally block still verifies. If the license received is not valid,
	 * the connection is dropped and the message tells apart three cases: granted with nothing
	 * loaded, granted but invalid, or refused.
	 */
	public void requestLicenseFromServer()
	{
	   try
	   {
		
		  //If a valid license is loaded do not request a floating license from server
		  if ( ! URI_License.isNull()
				 && URI_License.isValid() )
		  {
			 return;
		  }
		  
		  
		  //if there is a commuted license file do not request a floating license from server
		  if ( URI_License.isCommutedLicenseAvailable())
		  {
			  return;
		  }
		  
		  
		  //if not connected to license server do not request license from server
		  if ( ! LicenseServerClientSocket.isConnected() )
		  {
			 return;
		  }
		  
		  // Clears the current license so that verification judges only what the server sends.
		  URI_License.setLicense(null);
		
		  //request license from server
		  boolean bLicenseGranted = LicenseServerClientSocket.requestLicense();
		
		  //verify received license
		  boolean bValid = verifyLicense();
		
		  //if valid license is received, return
		  if (bValid)
		  {
			 return;
		  }
		  
		  //received license from server is invalid, disconnect from server
		  disconnectFromLicenseServer();
		  
		  // For example, if the server grants a license but none ends up loaded, the user is told
		  // that the server has no license available.
		  if (bLicenseGranted && URI_License.isNull())
		  {
			 view.setConnectedToLicenseServerInfo("License server has no license available!\n" +
					 "If there are still available licenses, check if the license server is running software version 1.1.1 or higher.");
		  }
		  else if (bLicenseGranted)	
		  {
			 view.setConnectedToLicenseServerInfo("License " + URI_License.getLicenseId() + " received from server,\n"
					 + "but is invalid!\nLicense returned to server.");
		  }
		  else
		  {
			 view.setConnectedToLicenseServerInfo("License server did not grant license.\nCheck in license server if you can be granted a license.");
		  }
	   }
	   catch (Exception e)
	   {
		  URI_License.setLicense(null);
		  throwError(e, false);
	   }
	   finally
	   {
		  verifyLicense();
	   }
	}
	
	
	/**
	 * The finally block clears and re-verifies the license even when there is no connection or the
	 * release failed, so no license is loaded after this call.
	 */
	public void releaseLicenseToServer()
	{
	   try
	   {
		  //If URI Builder not connected to license server do not release a license
		  if ( ! LicenseServerClientSocket.isConnected() )
		  {
			 return;
		  }
		  
		  //Release license to the server
		  LicenseServerClientSocket.releaseLicense();
	   }
	   catch (IOException e)
	   {
		  throwError(e, false);
	   }
	   finally
	   {
		  URI_License.setLicense(null);
		  verifyLicense();
	   }
	}
	
	
	
	/**
	 * daysToCommute is passed to the server. If the commuted license file exists afterwards, it is
	 * loaded, and the finally block verifies it.
	 */
	public void requestCommutedLicenseFromServer(int daysToCommute)
	{
	   try
	   {
		  if ( URI_License.isCommutedLicenseAvailable())
		  {
			 throwError(new Exception("Cannot request commuted license since there is already a commute license!"), false);
		  }
		  
		  //if not connected to license server do not request license from server
		  if ( ! LicenseServerClientSocket.isConnected() )
		  {
			 return;
		  }
		  
		  //request commuted license
		  LicenseServerClientSocket.commuteLicense(daysToCommute);
		
		  if ( URI_License.isCommutedLicenseAvailable() )
		  {
			 URI_License.loadCommutedLicense();
		  }
	   }
	   catch (Exception e)
	   {
		  throwError(e, false);
	   }
	   finally
	   {
		  verifyLicense();
	   }
	}
	
	
	
	/**
	 * Returns before the try when not connected, so the commuted license and its files remain and
	 * no verification runs. Otherwise a successful release clears the loaded license and deletes
	 * the files, and verification runs whether or not that succeeded.
	 */
	public void releaseCommutedLicenseToServer()
	{
	   //If URI Builder not connected to license server do not release a license
	   if ( ! LicenseServerClientSocket.isConnected() )
	   {
		  return;
	   }
	   
	   try
	   {
		  LicenseServerClientSocket.releaseCommutedLicense();
		  URI_License.setLicense(null);
		  URI_License.deleteCommutedLicenseFiles();
	   }
	   catch (Exception e)
	   {
		  throwError(e, false);
	   }
	   finally
	   {
		  verifyLicense();
	   }
	}

    /**
     * Returns a two-element array: [0] is a Boolean success flag and [1] is a message String or
     * null. {true, null} means loaded, {false, text} means refused with a reason to show, and
     * {false, null} means the user cancelled a dialog. Other failures leave as exceptions.
     */
    private Object[] readFromURIFile(URIFile uriFile) throws Exception {
    	// Starts as success and only changes on a refusal or cancel path, so reaching the final
    	// return without touching it means the file loaded.
    	Object[] result = new Object[] {true, null};
        String unableToLoadText = "The file " + uriFile.getName() + " could not be loaded.";
        String fileName = uriFile.getName();
        Document xmlDocument = null;
        boolean bContentEncrypted = false;
        
    	try {
	        URI_ProgressBar.updateProgress(5);
	        
			// Images are loaded before the content stream is opened, and progress moves from 5 to
			// 25 around this step.
			URI_ImageManager.loadImages(uriFile);
			
	        URI_ProgressBar.updateProgress(25);
			
	        InputStream in = uriFile.getURIXMLInputStream();
			// A null stream means there is no readable content entry, so the method returns a
			// refusal without throwing; the finally block below still closes uriFile on this early
			// return.
			if(in == null) {
				
				unableToLoadText = "The file " + fileName + " is either empty or corrupt. The content is lost.\n";
				unableToLoadText += "Report this to Acme Automation along with this ."+URIFileBrowser.getURIFileNameExtension(
						fileName)+" file and description of the current steps and the steps done when the file was created."; 
				result = new Object[] {false, unableToLoadText};
				
				return result;
			}

			//DECRYPT
			//Get public key to decrypt the file with
			//file is in same package as this class file, so get package name
			String resourcePath = URI_Builder_contribution.class.getPackage().getName().replace('.', '/');
			PublicKey publicKey = Util_EncryptDecrypt.getPublicKey(URI_Builder_contribution.class.getClassLoader(),
					resourcePath + "/iSeeUiPublicKey.der", "RSA");
			//decrypt the file with the public key
			InputStream decryptedStream = uriFile.decryptXMLInputStream(in, publicKey);
			
	        URI_ProgressBar.updateProgress(26);
	        
	        if(decryptedStream == null) {
	        	//if stream contains unencrypted data, use the original stream (that was not encrypted)
	        	//need to close and reopen it, because after the first read of "in" (by decryptXMLInputStream()),
	        	//the stream was all read and the stream was sort of closed, so need to reopen it again to read again from it
	        	in.close();
	        	in = uriFile.getURIXMLInputStream();
	        	xmlDocument = XMLURIReadWriter.readDocumentFromInputStream(in);
	        	
	        	in.close();
	        	// The flag decides the next stage: only encrypted content goes through the
	        	// compatibility check, and unencrypted content is always upgraded.
	        	bContentEncrypted = false;
	        }
	        else {
	        	//if stream contains decrypted data, use this stream
	        	xmlDocument = XMLURIReadWriter.readDocumentFromInputStream(decryptedStream);
	        	
	        	decryptedStream.close();
	        	bContentEncrypted = true;
	        }
	        
    	} catch(Exception e) {
    		// Logs and rethrows the same exception, so the caller still sees the original failure
    		// after the finally block has closed the file.
    		debugLog.printlnToLog("error occured during loading of iSee Ui file");
    		throw e;
    	} finally {
    		// Runs on every exit from the try, including the early return for a missing stream. An
    		// IOException from close replaces any exception already in flight.
    		try {
	    		uriFile.close();
    		} catch(IOException e) {
    			throw e;
    		}
    	}
    	
    	// bUpgradeFile is set for unencrypted content or for an older incompatible file.
    	// incompatibleText collects the explanation shown in the upgrade dialog and stays empty
    	// for unencrypted files, so that dialog then opens straight with the conversion text.
    	boolean bUpgradeFile = false;
    	String incompatibleText = "";
    	
    	
    	if(bContentEncrypted) {	    	
    		
    		// A null document after decryption is treated as an empty file and gets the generic
    		// text from the start of the method.
    		if(xmlDocument != null) {
    			//the root node exists so the contents exists
    			
    			//check if compatible
    			BackwardCompatible.XMLVersionState readerState = BackwardCompatible.isDocumentCompatible(xmlDocument);
    			// [0] is compared with the loading builder's file version and [2] with its builder
    			// version; [1] and [3] only appear in messages.
    			String[] compatibleVersionInfo = BackwardCompatible.getURIFileVersionCompatibilityInfo(xmlDocument);
    			
    			if(readerState == BackwardCompatible.XMLVersionState.Compatible) {
    				try {
    				
    					//This function has different possible options when the file has a higher Builder version then the loading Builder version:
    					//1) Continue with copy
    					//2) Continue with normal file name (this can result in loss of data, hence the warning in that case!)
    					//3) Cancel --> stop loading the file
    					
    					boolean bCallSaveAs = false;
    					
    					//if the urisui file was created with a higher builder version,
    					//user must choose if want to continue with a copy (do saveAs dialog),
    					//or just directly continue without a copy and work in the existing file, or cancel the loading of the file.
    					int compURIBuilderVersion = BackwardCompatible.compareURIBuilderVersion(compatibleVersionInfo[2]);
    					// A positive comparison is the case the message describes, where the file
    					// was made with a newer builder than the one loading it.
    					if(compURIBuilderVersion > 0) {
    						
    						String title = "Caution for loss of data";
    						
                    		String reducedVersionMessage = "The file " +fileName+" is compatible and can be readed.\n" + 
                    				"However, the file was created with a higher iSee Ui Builder version: "+compatibleVersionInfo[2]+".\n" +
                    				"Loading this file in the current iSee Ui Builder version "+getProjectProperties().getProperty("version")+""
                    				+ " could result in loss of data once saved.\n" + 
                    				"The data that could be lost, will be data corresponding to new properties/features that have "
                    				+ "been added in the newer iSee Ui Builder.\n"
                    				+ "\n" +
                    				"Do you want to continue? Or do you want to continue with a copy of the file?";
                    		// The returned index follows the option array: 0 "Continue with copy",
                    		// 1 "Continue", 2 "Cancel". Closing the dialog returns -1, which
                    		// matches neither branch, so loading goes on as with choice 1.
                    		int choice = JOptionPane.showOptionDialog(URI_Builder_view.getFrame(), reducedVersionMessage, title, JOptionPane.YES_NO_CANCEL_OPTION, 
                    				JOptionPane.INFORMATION_MESSAGE, null, new String[]{"Continue with copy", "Continue", "Cancel"}, "Cancel");
                    		
                    		if(choice == 0) {
                    			//continue with a copy 			
                    			
            					bCallSaveAs = true;
            				} else if(choice == 2) {
            					//cancel loading the file
            					
            					result = new Object[] {false, null};
            					return result;
            				}
            				//else if choice == 1 : continue with the existing file and accept the possible loss of data
    					}
    					

        				// Starts an automatic progress increase toward 50 while the XML is turned
        				// into items.
        				URI_ProgressBar.startProgressIncrease(50, 200, 1);
	
    					// Variables and items are created from the document before the license
    					// condition is checked.
    					readURIFromXML(xmlDocument);
    					
                		if(URI_License.isValid() || URI_License.isValidForFree()) 				
                		{
        					//if license is valid, proceed

        					URI_ProgressBar.updateProgress(50);
    						
    						// Item initialization runs before groups are read;
    						// URI_Group.readFromXML gets this instance together with the same
    						// document.
    						initializeLoadedURIComponents();
    						URI_Group.readFromXML(xmlDocument, this);
    						
    						URI_ProgressBar.updateProgress(99);
    						
            				// Runs only after every item and group has been placed, so the check
            				// sees the complete layout.
            				this.checkObjectsOutOfBounds();
            				
            				URI_ProgressBar.updateProgress(100);
        					

            				// The copy is saved only after the whole load succeeded. fileName is
            				// then refreshed from the field, which saveAsFile is expected to have
            				// pointed at the new file.
            				if(bCallSaveAs) {
    	        				//OPEN SAVE AS POPUP TO SAVE THE FILE AS A NEW FILE
            					//SO CONTINUE WITH A COPY OF THE FILE
    	        				
    	        				try {
    	        					this.saveAsFile();
    	        				} catch (InterruptedException e) {
    	        					throw e;
    	        				}
    	        				
    	        				fileName = this.uriFile.getName();
        					}
                		} else {
							// License refusal: the message quotes the maximum item count from
							// URI_License, and no save-as takes place.
							result = new Object[] {false, "The file " + fileName + " could not be loaded because there is no valid license," +
									"\nand number of items is more then " + URI_License.getMaxItems()+"."};
                		}       			
		                
    				} catch(Exception e) {
    					throw e;
    				}
				} else if(readerState == BackwardCompatible.XMLVersionState.Incompatible) {
					//if incompatible, need to check if the file version is < or > than the builder version.
					int compURIFileVersion = BackwardCompatible.compareURIFileVersion(compatibleVersionInfo[0]);
					
					// Shared opening text; it ends up either in the refusal below or at the top of
					// the upgrade dialog.
					incompatibleText =  "The file " +fileName+" is not compatible with the current iSee Ui Builder version.\n" + 
							"The file is currently compatible for the iSee Ui URCap version "+compatibleVersionInfo[1]+" or higher.\n" + 
									"The file can be opened in the iSee Ui Builder version "+compatibleVersionInfo[2]+" until "+compatibleVersionInfo[3]+".\n\n";
					
					if(compURIFileVersion > 0) {
			    		
						//the file is newer than the builder version,
						//so the file can be used again when the builder will be updated again.
						incompatibleText += 
								"In order to be able to load this file, install "
								+ "a newer Builder version that is compatible";

						result = new Object[] {false, incompatibleText};
						return result;
						
			    	} else if(compURIFileVersion < 0) {
			    		
			    		//if compatibility version od urisui file < builder version,
			    		//need to update the urisui to a compatible version first
			    		bUpgradeFile = true;
			    		
			    	} else {
						// Equal versions reported as incompatible cannot be resolved here, so
						// loading stops with an exception instead of guessing a direction.
						throw new Exception("Error! Comparison of version is not > 0 nor < 0, but file is incompatible!\n"
								+ "Comparison resulted in value: " + compURIFileVersion);
					}					
        			
    			}
    		} else {
    			//if root is not defined, that means the file was empty

            	result = new Object[] {false, unableToLoadText};
    			return result;
    		}
    		
    	} else {
    		//if the file content is not encrypted,
    		//the urisui file was created with a version before the first encryption.
    		//so this means that the loading Builder version is always > than the urisui file version!

    		bUpgradeFile = true;
    	}
		
		// Conversion path, reached by unencrypted files and by older incompatible ones; progress
		// again auto-increases toward 50 while converting.
		if(bUpgradeFile) {
			
			String currentLowestURCapCompatibleVersion = "";
			String titleText = "The file " +fileName+" is not compatible";
			
			//upgrade to compatible builder version

			URI_ProgressBar.startProgressIncrease(50, 200, 1);
			
			try {
	    		// The converted document replaces the parsed one; reflection and parser exceptions
	    		// from the conversion are rethrown unchanged.
	    		xmlDocument = BackwardCompatible.convertToLatestVersion(xmlDocument);
	    		
	    	} catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException | InstantiationException
					| NoSuchMethodException | SecurityException | ParserConfigurationException e) {
	    		throw e;
			}

			// The converted document is read into variables and items before the license check and
			// before the user is asked whether to convert.
			readURIFromXML(xmlDocument);
			
			if(URI_License.isValid() || URI_License.isValidForFree()) 				
			{
				//if license is valid, proceed

				URI_ProgressBar.updateProgress(50);
				
				// The lowest compatible version after conversion is placed in the dialog text so
				// the user knows the result's requirement.
				currentLowestURCapCompatibleVersion = BackwardCompatible.getCurrentLowestURCapCompatibleVersion();
				
				incompatibleText += "In order to be able to load this file, the file will first have to be " +
						"converted in order to be compatible with the current Builder version.\n"
						+ "After conversion, the file will be compatible with the iSee Ui URCap version "
						+currentLowestURCapCompatibleVersion+" or higher.\n"
						+ "\n"
						+ "Press \"Yes\" to convert the file to the latest version and save it as a different file.\n"
						+ "Press \"No\" to abort the loading of the iSee Ui file";

				// Yes returns 0 and proceeds; No returns 1, and a closed dialog returns -1, and
				// both fall to the cancel branch returning {false, null}.
				int choice = JOptionPane.showOptionDialog(URI_Builder_view.getFrame(), incompatibleText, titleText, JOptionPane.YES_NO_OPTION,
						JOptionPane.QUESTION_MESSAGE, null, null, null);
				if(choice == JOptionPane.YES_OPTION) {
					
	    	        //convert file to latest urisui version and save the file when opening it
					//(similar to "Save As" when opening an old urisui file version)
					
					URI_ProgressBar.startProgressIncrease(99, 200, 1);
					
					try {
						// Same order as the direct-load path: initialize items, then read groups,
						// then check bounds and finish progress at 100.
						initializeLoadedURIComponents();
						URI_Group.readFromXML(xmlDocument, this);
						
					} catch(Exception e) {
						throw e;
					}
					

					URI_ProgressBar.updateProgress(99);
					
					checkObjectsOutOfBounds();
					
					URI_ProgressBar.updateProgress(100);
	    			
		        	try {
	    				// A converted file always ends in saveAsFile, so the user gets the
	    				// converted content as a new file rather than a plain load.
	    				saveAsFile();
	    			} catch (InterruptedException e) {
						throw e;
					}
				} else {
            	
	            	result = new Object[] {false, null};
					return result;
					
				}
        	} else {
				// License refusal on the conversion path, with the same message as the direct
				// path.
				result = new Object[] {false, "The file " + fileName + " could not be loaded because there is no valid license," +
						"\nand number of items is more then " + URI_License.getMaxItems()+"."};
    		}
		}

		// Still {true, null} unless a license refusal replaced it; all cancel and refusal paths
		// have already returned.
		return result;
    }

    /**
     * Returns the result of writing the XML temp file. Images go first and move progress up to 30,
     * the XML is written by 90, and encryption and writing into the file finish at 100.
     */
    private boolean writeToURIFile(URIFile uriFile) throws Exception {
        // A null array from the image manager skips the image loop entirely.
        String[] imageNames = URI_ImageManager.getImageNames();
        boolean bSuccess = false;
        FileInputStream fis = null;
        try {
        	uriFile.startWriting();
        	if(imageNames != null) {
        		double progressValue = URI_ProgressBar.getProgress();
        		double progressEndValue = 30d;
        		// Spreads the image phase evenly up to 30; from progress 10 with 4 images the step
        		// is (30-10)/4 = 5, giving 15, 20, 25, 30. Math.max keeps an empty array from
        		// dividing by zero.
        		double progressStep = (progressEndValue-progressValue)/Math.max(1, imageNames.length);
        		
        		for(String imageName_i : imageNames) {
                	// Each image is read from the temp folder and stored under the image folder
                	// name. The shared fis is closed after each image, and the finally block
                	// closes whatever is still open if a write fails.
                	fis = new FileInputStream(URI_TempFolderManager.getFileInTempFolder(imageName_i));
                	uriFile.writeImage(URIFile.getImageFolderName()+"/"+imageName_i, fis, null);
                	fis.close();
                	
                	progressValue += progressStep;
                	URI_ProgressBar.updateProgress((int)progressValue);
                }
        	}
        	
        	URI_ProgressBar.updateProgress(30);
        	URI_ProgressBar.startProgressIncrease(90, 200, 1);
        	
        	// The temp file takes the content file name, and the same name becomes the entry
        	// written into uriFile below.
        	File xmlFile = URI_TempFolderManager.createFileInTempFolder(URIFile.getContentFileName());
        	bSuccess = writeURIToXML(xmlFile);
        	
        	URI_ProgressBar.updateProgress(90);
        	
        	String here = "voeg ergens check toe of dit compiled versie is of niet! want mag niet in compiled versie worden uitgevoerd!!";
        	System.out.println("writing test file! DO NOT FORGET TO COMMENT WHEN BUILDING!!");
        	
        	
        	File testFile = new File("C:\\Users\\Gebruiker\\OneDrive - Acme Automation\\Bureaublad\\"
        			+ xmlFile.getName().replace(".isui", ".xml"));
        	try {
        		if(!testFile.exists())
        			System.out.println("new file created?: " + testFile.createNewFile());
				writeURIToXML(testFile);
			} catch(IOException | TransformerException e) {
				e.printStackTrace();
			}
        	
    		//ENCRYPT
        	URI_ProgressBar.startProgressIncrease(100, 200, 1);
			
    		// The finished temp XML is reopened as input for the encrypting write.
    		fis = new FileInputStream(xmlFile);

    		//get private key to ecnrypt file
    		//file is in same package as this class file, so get package name
    		String resourcePath = URI_Builder_contribution.class.getPackage().getName().replace('.', '/');
        	// Same resource-path derivation as for loading, but with the private key file.
        	PrivateKey privateKey = Util_EncryptDecrypt.getPrivateKey(URI_Builder_contribution.class.getClassLoader(),
        			resourcePath + "/iSeeUiPrivateKey.der", "RSA");

    		//write the encrypted file to the uriFile
        	uriFile.writeXMLFile(xmlFile.getName(), fis, privateKey);
        	
    		// The input must be closed before the temp file is deleted on the next line.
    		fis.close();
        	//delete the temporary file
        	xmlFile.delete();
        	
        	// stopWriting also runs in the finally block, so on success it is called twice.
        	uriFile.stopWriting();
    		uriFile.close();
        } catch(IOException e) {
        	throw e;
        } catch(ParserConfigurationException e) {
        	throw e;
        } catch(TransformerException e) {
        	throw e;
        } catch(Exception e) {
        	throw e;
        } finally {
        	try {
	        	// Runs on every exit: ends writing and closes the last open input stream, and an
	        	// IOException here replaces any exception in flight.
	        	uriFile.stopWriting();
	        	if(fis != null)
	        		fis.close();
        	} catch (IOException e) {
				throw e;
			}
        }
        
        return bSuccess;
    }
    
    /**
     * Delegates straight to the view without keeping any state here.
     */
    public void setVariablesPanelVisible(boolean bVisible) {
        view.setVariablesPanelVisible(bVisible);
    }
    
    //recursive function to update the treeIndex property of the uriItem of the
    //children components inside the parent component,
    //by using an outer loop that iterates for all children in the parent component,
    //and if a child has itself children, call this function again with the child as parent
    private void updateTreeNodeIndexOfChildren(DefaultMutableTreeNode parentNode, JComponent parentComponent) {
        DefaultMutableTreeNode childNode = null;
        JComponent childComponent = null;
        URI_Item childItem = null;
        
    	// Each child item's tree index becomes its position under its parent node, and the walk
    	// recurses into children that have their own children. For children A, B and C the indices
    	// are 0, 1 and 2, and B's children are then numbered from 0 inside B's component. Each
    	// node's text must name a component found inside parentComponent.
    	for(int i = 0; i < parentNode.getChildCount(); i++) {
    		childNode = (DefaultMutableTreeNode)parentNode.getChildAt(i);
			childComponent = findComponent(childNode.toString(), parentComponent);
			childItem = getURIItemOfComponent(childComponent);
			childItem.setTreeIndex(i);
			
			// Recursion descends only into nodes with children and passes the matching component
			// as the new parent, so lookups stay within that subtree.
			if(childNode.getChildCount() > 0) {
				//if an element has also children, call this function again but with the element as parent
				updateTreeNodeIndexOfChildren(childNode, childComponent);
			}
		}
    }
    
    private void readURIFromXML(Document uriXMLDocument) {
    	//rootElement's nodelist holds the variables
    	//and the groups of components that can be added.
        NodeList uriContentNodes = uriXMLDocument.getDocumentElement().getChildNodes();

        // Walks only the root element's direct children. Each recognised section name maps to one
        // item class, and unknown sections are skipped. Inside a section only children with the
        // singular name count, so text and whitespace nodes are ignored and items are created in
        // document order.
        for(int i = 0; i < uriContentNodes.getLength(); i++){
            Node uriItemTypes = uriContentNodes.item(i);
            
            // Variables are added through Variable.addVariable, not to any list kept in this
            // class.
            if("Variables".equals(uriItemTypes.getNodeName())) {
                //Read variables from XML and add them to UR variables
                NodeList uriVariableNodes = uriItemTypes.getChildNodes();
                
                for(int j = 0; j < uriVariableNodes.getLength(); j++){
                	Node variablesNode = uriVariableNodes.item(j);
                                        
                	if("Variable".equals(variablesNode.getNodeName())) {
	                    Variable var = Variable.getVariableFromXML(variablesNode);
	                    Variable.addVariable(var);
                	}
                }
            } else if("LayeredPanes".equals(uriItemTypes.getNodeName())) {
                
                NodeList uriLayeredPaneNodes = uriItemTypes.getChildNodes();
                
                for(int j = 0; j < uriLayeredPaneNodes.getLength(); j++){
                	Node layeredPanesNode = uriLayeredPaneNodes.item(j);
                	if("LayeredPane".equals(layeredPanesNode.getNodeName())) {
                		
	                	// Every section repeats the same order: create the item, add it to the
	                	// URI, then apply its XML node, so the item is already added when its
	                	// properties are applied.
	                	URI_Item object = createNewURIItem(URILayeredPane.class);
	                	addComponentToURI(object);
	                	object.applyXMLToComponent(uriLayeredPaneNodes.item(j));
                	}
                }
            } else if("Panels".equals(uriItemTypes.getNodeName())) {
                
                NodeList uriPanelNodes = uriItemTypes.getChildNodes();
                
                for(int j = 0; j < uriPanelNodes.getLength(); j++){
                	Node panelsNode = uriPanelNodes.item(j);
                	if("Panel".equals(panelsNode.getNodeName())) {
                		
	                	// Panels come from the same three steps as layered panes.
	                	URI_Item object = createNewURIItem(URIPanel.class);
	                	addComponentToURI(object);
	                	object.applyXMLToComponent(uriPanelNodes.item(j));
                	}
                }
            } else if("TabbedPanes".equals(uriItemTypes.getNodeName())) {
                
                NodeList uriTabbedPaneNodes = uriItemTypes.getChildNodes();
                
                for(int j = 0; j < uriTabbedPaneNodes.getLength(); j++){
                	Node tabbedPaneNode = uriTabbedPaneNodes.item(j);
                	if("TabbedPane".equals(tabbedPaneNode.getNodeName())) {
                		
	                	URI_Item object = createNewURIItem(URITabbedPane.class);
	                	addComponentToURI(object);
	                	object.applyXMLToComponent(uriTabbedPaneNodes.item(j));
                	}
                }
            } else if("PushButtons".equals(uriItemTypes.getNodeName())) {
                
                NodeList uriPushButtonNodes = uriItemTypes.getChildNodes();
                
                for(int j = 0; j < uriPushButtonNodes.getLength(); j++){
                	Node pushButtonsNode = uriPushButtonNodes.item(j);
                	if("PushButton".equals(pushButtonsNode.getNodeName())) {
                		
	                	// Buttons, toggle buttons and radio buttons each map to their own item
	                	// class, and nodes with another name in a section are skipped.
	                	URI_Item object = createNewURIItem(URIPushButton.class);
	                	addComponentToURI(object);
	                	object.applyXMLToComponent(uriPushButtonNodes.item(j));
                	}
                }
            } else if("ToggleButtons".equals(uriItemTypes.getNodeName())) {
                
                NodeList uriToggleButtonNodes = uriItemTypes.getChildNodes();
                
                for(int j = 0; j < uriToggleButtonNodes.getLength(); j++){
                	Node toggleButtonsNode = uriToggleButtonNodes.item(j);
                	if("ToggleButton".equals(toggleButtonsNode.getNodeName())) {
                		
	                	URI_Item object = createNewURIItem(URIToggleButton.class);
	                	addComponentToURI(object);
	                	object.applyXMLToComponent(uriToggleButtonNodes.item(j));
                	}
                }
            } else if("RadioButtons".equals(uriItemTypes.getNodeName())) {
                
                NodeList uriRadioButtonNodes = uriItemTypes.getChildNodes();
                
                for(int j = 0; j < uriRadioButtonNodes.getLength(); j++){
                	Node radioButtonsNode = uriRadioButtonNodes.item(j);
                	if("RadioButton".equals(radioButtonsNode.getNodeName())) {
                		
	                	URI_Item object = createNewURIItem(URIRadioButton.class);
	                	addComponentToURI(object);
	                	object.applyXMLToComponent(uriRadioButtonNodes.item(j));
                	}
                }
            } else if("CheckBoxes".equals(uriItemTypes.getNodeName())) {
                
                NodeList uriCheckBoxNodes = uriItemTypes.getChildNodes();
                
                for(int j = 0; j < uriCheckBoxNodes.getLength(); j++){
                	Node checkBoxesNode = uriCheckBoxNodes.item(j);
                	if("CheckBox".equals(checkBoxesNode.getNodeName())) {
                		
	                	URI_Item object = createNewURIItem(URICheckBox.class);
	                	addComponentToURI(object);
	                	object.applyXMLToComponent(uriCheckBoxNodes.item(j));
                	}
                }
            } else if("TextAreas".equals(uriItemTypes.getNodeName())) {
                
                NodeList uriTextAreaNodes = uriItemTypes.getChildNodes();
                
                for(int j = 0; j < uriTextAreaNodes.getLength(); j++){
                	Node textAreasNode = uriTextAreaNodes.item(j);
                	if("TextArea".equals(textAreasNode.getNodeName())) {
                		
	                	URI_Item object = createNewURIItem(URITextArea.class);
	                	addComponentToURI(object);
	                	object.applyXMLToComponent(uriTextAreaNodes.item(j));
                	}
                }
            } else if("TextFields".equals(uriItemTypes.getNodeName())) {
                
                NodeList uriTextFieldNodes = uriItemTypes.getChildNodes();
                
                for(int j = 0; j < uriTextFieldNodes.getLength(); j++){
                	Node textFieldsNode = uriTextFieldNodes.item(j);
                	if("TextField".equals(textFieldsNode.getNodeName())) {
                		
	                	// Text fields, password fields and text areas follow the same create, add,
	                	// apply order.
	                	URI_Item object = createNewURIItem(URITextField.class);
	                	addComponentToURI(object);
	                	object.applyXMLToComponent(uriTextFieldNodes.item(j));
                	}
                }
            } else if("PasswordFields".equals(uriItemTypes.getNodeName())) {
                
                NodeList uriPasswordFieldNodes = uriItemTypes.getChildNodes();
                
                for(int j = 0; j < uriPasswordFieldNodes.getLength(); j++){
                	Node passwordFieldsNode = uriPasswordFieldNodes.item(j);
                	if("PasswordField".equals(passwordFieldsNode.getNodeName())) {
                		
	                	URI_Item object = createNewURIItem(URIPasswordField.class);
	                	addComponentToURI(object);
	                	object.applyXMLToComponent(uriPasswordFieldNodes.item(j));
                	}
                }
            } else if("Labels".equals(uriItemTypes.getNodeName())) {
                
                NodeList uriLabelNodes = uriItemTypes.getChildNodes();
                
                for(int j = 0; j < uriLabelNodes.getLength(); j++){
                	Node labelsNode = uriLabelNodes.item(j);
                	if("Label".equals(labelsNode.getNodeName())) {
                		
	                	URI_Item object = createNewURIItem(URILabel.class);
	                	addComponentToURI(object);
	                	object.applyXMLToComponent(uriLabelNodes.item(j));
                	}
                }
            } else if("Lists".equals(uriItemTypes.getNodeName())) {
                
                NodeList uriListNodes = uriItemTypes.getChildNodes();
                
                for(int j = 0; j < uriListNodes.getLength(); j++){
                	Node listsNode = uriListNodes.item(j);
                	if("List".equals(listsNode.getNodeName())) {
                		
	                	URI_Item object = createNewURIItem(URIList.class);
	                	addComponentToURI(object);
	                	object.applyXMLToComponent(uriListNodes.item(j));
                	}
                }
            } else if("Comboboxes".equals(uriItemTypes.getNodeName())) {
                
                NodeList uriComboboxNodes = uriItemTypes.getChildNodes();
                
                for(int j = 0; j < uriComboboxNodes.getLength(); j++){
                	Node comboboxesNode = uriComboboxNodes.item(j);
                	if("Combobox".equals(comboboxesNode.getNodeName())) {
                		
	                	// Combobox entries match only the exact name "Combobox", case included.
	                	URI_Item object = createNewURIItem(URICombobox.class);
	                	addComponentToURI(object);
	                	object.applyXMLToComponent(uriComboboxNodes.item(j));
                	}
                }
            } else if("Sliders".equals(uriItemTypes.getNodeName())) {
                
                NodeList uriSliderNodes = uriItemTypes.getChildNodes();
                
                for(int j = 0; j < uriSliderNodes.getLength(); j++){
                	Node slidersNode = uriSliderNodes.item(j);
                	if("Slider".equals(slidersNode.getNodeName())) {

	                	// Sliders are the last recognised section; any section name not listed
	                	// above adds nothing.
	                	URI_Item object = createNewURIItem(URISlider.class);
	                	addComponentToURI(object);
	                	object.applyXMLToComponent(uriSliderNodes.item(j));
                	}
                }
            }
        }
    }

    /**
     * Builds a DOM document in memory, writes it to uriXMLFile and returns true only if no failure
     * message was collected. Parser or DOM errors while creating the root propagate and nothing is
     * written. A transformer error while writing is shown to the user and then rethrown. Every
     * other error becomes a line in listOfFailedWritings, and the save carries on with the next
     * item or section.
     */
    private boolean writeURIToXML(File uriXMLFile) throws ParserConfigurationException, TransformerException
    {
        // <HMI-ROOT> TAG
        final Document document;
        // Created once from the hard-coded local, minimum and language version strings plus the
        // license name; every section element below is appended to it, so it must exist before any
        // section runs.
        final Element uriRoot;
        {
            final String currentLocalVersion;
            final String currentBuilderLowVersion;
            final String currentMinimumURIVersion;
            final String licenseString;
            // Both catches rethrow the same exception unchanged. A failure creating the document
            // or root therefore ends the method before any file is touched, unlike the per-item
            // and per-section errors below, which are only recorded.
            try
            {
                currentLocalVersion        = "1.6";
                currentBuilderLowVersion   = "1.8.0.5";
                currentMinimumURIVersion   = "1.6.0.44";
                document                   = XMLURIReadWriter.createNewXMLDocument();
                // When no license type is set, the name of the None constant is written instead,
                // so the root always receives a license string. The getter is called twice, once
                // for the null test and once for the name.
                licenseString              = URI_License.getLicenseType() != null ? URI_License.getLicenseType().name() : URILicenseData.LicenseTypes.None.name();
                uriRoot                    = XMLURIReadWriter.createURIRootElement(document, currentLocalVersion, currentMinimumURIVersion, currentBuilderLowVersion, licenseString);
                // The root becomes the document element, and all sections are attached beneath it.
                document.appendChild(uriRoot);
            }
            catch (ParserConfigurationException e)
            {
                throw e;
            }
            catch (DOMException e)
            {
                throw e;
            }
        }
        // Shared accumulator for the whole save. It is passed into every item and variable writer,
        // and those writers can add their own messages while still finishing normally. An empty
        // list at the end is what makes the method return true.
        final ArrayList<String> listOfFailedWritings = new ArrayList<>();

        // VARIABLES TAG
        try
        {
            // The outer catch covers only DOMException from creating or appending the container.
            // Exceptions from single variables are handled per index inside, so one bad variable
            // does not stop the rest.
            Element variablesRoot = document.createElement("Variables");
            uriRoot.appendChild(variablesRoot);
            // The count is re-read on every pass and variables are fetched by index, so the loop
            // writes whatever Variable holds at save time, not a snapshot.
            for (int i=0; i<Variable.getNumberOfVariables(); i++)
            {
                try
                {
                    // Each Variable element is filled by the variable itself and appended only if
                    // filling did not throw. A variable that fails therefore leaves no partial
                    // element in the file, only a message naming it.
                    Element xmlURIVariableItem = document.createElement("Variable");
                    Variable.getVariableAtIndex(i).getVariableXMLInfo(xmlURIVariableItem, document, listOfFailedWritings);
                    variablesRoot.appendChild(xmlURIVariableItem);
                }
                catch (Exception e)
                {
                    listOfFailedWritings.add("Failed to write variable "+Variable.getVariableAtIndex(i).getName());
                }
            }
        }
        catch (DOMException e)
        {
            listOfFailedWritings.add("Failed to write all variables");
        }

        // Distinct groups referenced by any written item, in order of first appearance across all
        // sections. They are written after the last section, and only if at least one item had a
        // non-null group. For example, two push buttons and a panel all in group G add G once,
        // from the panel, because panels are visited first.
        final ArrayList<URI_Group> listOfGroups = new ArrayList<>();

        // PANELS TAG
        try
        {
            // The container is appended even when the list is empty, so a design with no panels
            // still gets an empty Panels element. Every following section repeats this shape with
            // its own element names.
            Element panelsRoot = document.createElement("Panels");
            uriRoot.appendChild(panelsRoot);
            for (int i=0; i<listPanels.size(); i++)
            {
                try
                {
                    Element xmlURIPanelItem = document.createElement("Panel");
                    // The item serialises itself into the fresh element and may add messages for
                    // single properties it could not write. Those messages do not count as an item
                    // failure, so the element is still appended.
                    listPanels.get(i).getURIXMLInfo(xmlURIPanelItem, document, listOfFailedWritings);
                    panelsRoot.appendChild(xmlURIPanelItem);
                    // check Group
                    URI_Group group = listPanels.get(i).getGroup();
                    // The group is checked only after the element was appended. If getGroup
                    // throws, the item is already in the file and the failure message below is
                    // still recorded. contains relies on URI_Group equality to skip a group that
                    // is already listed.
                    if ((group != null) && (!listOfGroups.contains(group)))
                        listOfGroups.add(group);
                }
                catch (Exception e)
                {
                    // The ID is read again here, so the message names the item even though its
                    // element was not appended.
                    listOfFailedWritings.add("Failed to write panel item with id: "+listPanels.get(i).getID());
                }
            }
        }
        catch (DOMException e)
        {
            listOfFailedWritings.add("Failed to write all panel items");
        }

        // LAYERED PANES TAG
        try
        {
            // Layered panes come second among the item sections. The order of these blocks fixes
            // the order of the container elements under the root, so reordering them changes the
            // file layout.
            Element layeredPanesRoot = document.createElement("LayeredPanes");
            uriRoot.appendChild(layeredPanesRoot);
            for (int i=0; i<listLayeredPanes.size(); i++)
            {
                try
                {
                    Element xmlURILayeredPaneItem = document.createElement("LayeredPane");
                    listLayeredPanes.get(i).getURIXMLInfo(xmlURILayeredPaneItem, document, listOfFailedWritings);
                    layeredPanesRoot.appendChild(xmlURILayeredPaneItem);
                    // check Group
                    URI_Group group = listLayeredPanes.get(i).getGroup();
                    if ((group != null) && (!listOfGroups.contains(group)))
                        listOfGroups.add(group);
                }
                catch (Exception e)
                {
                    listOfFailedWritings.add("Failed to write layered panel item with id: "+listLayeredPanes.get(i).getID());
                }
            }
        }
        catch (DOMException e)
        {
            listOfFailedWritings.add("Failed to write all layered panel items");
        }

        // TABBED PANES TAG
        try
        {
            // Same pattern as panels. Tabbed panes that share a group with earlier items do not
            // add that group again.
            Element tabbedPanesRoot = document.createElement("TabbedPanes");
            uriRoot.appendChild(tabbedPanesRoot);
            for (int i=0; i<listTabbedPanes.size(); i++)
            {
                try
                {
                    Element xmlURITabbedPaneItem = document.createElement("TabbedPane");
                    listTabbedPanes.get(i).getURIXMLInfo(xmlURITabbedPaneItem, document, listOfFailedWritings);
                    tabbedPanesRoot.appendChild(xmlURITabbedPaneItem);
                    // check Group
                    URI_Group group = listTabbedPanes.get(i).getGroup();
                    if ((group != null) && (!listOfGroups.contains(group)))
                        listOfGroups.add(group);
                }
                catch (Exception e)
                {
                    listOfFailedWritings.add("Failed to write tabbedPane item with id: "+listTabbedPanes.get(i).getID());
                }
            }
        }
        catch (DOMException e)
        {
            listOfFailedWritings.add("Failed to write all tabbedPane items");
        }

        // PUSHBUTTONS TAG
        try
        {
            // Leaf widgets start here. Each kind still uses its own try blocks, so a DOM error on
            // one container only skips that kind.
            Element pushButtonsRoot = document.createElement("PushButtons");
            uriRoot.appendChild(pushButtonsRoot);
            for (int i=0; i<listPushButtons.size(); i++)
            {
                try
                {
                    Element xmlURIPushButtonItem = document.createElement("PushButton");
                    listPushButtons.get(i).getURIXMLInfo(xmlURIPushButtonItem, document, listOfFailedWritings);
                    pushButtonsRoot.appendChild(xmlURIPushButtonItem);
                    // check Group
                    URI_Group group = listPushButtons.get(i).getGroup();
                    if ((group != null) && (!listOfGroups.contains(group)))
                        listOfGroups.add(group);
                }
                catch (Exception e)
                {
                    listOfFailedWritings.add("Failed to write pushbutton item with id: "+listPushButtons.get(i).getID());
                }
            }
        }
        catch (DOMException e)
        {
            listOfFailedWritings.add("Failed to write all pushbutton items");
        }

        // TOGGLEBUTTONS TAG
        try
        {
            Element toggleButtonsRoot = document.createElement("ToggleButtons");
            uriRoot.appendChild(toggleButtonsRoot);
            // A tab index starts at zero and stops at the current size, so an empty list writes
            // only the empty ToggleButtons element.
            for (int i=0; i<listToggleButtons.size(); i++)
            {
                try
                {
                    Element xmlURIToggleButtonItem = document.createElement("ToggleButton");
                    listToggleButtons.get(i).getURIXMLInfo(xmlURIToggleButtonItem, document, listOfFailedWritings);
                    toggleButtonsRoot.appendChild(xmlURIToggleButtonItem);
                    // check Group
                    URI_Group group = listToggleButtons.get(i).getGroup();
                    if ((group != null) && (!listOfGroups.contains(group)))
                        listOfGroups.add(group);
                }
                catch (Exception e)
                {
                    listOfFailedWritings.add("Failed to write togglebutton item with id: "+listToggleButtons.get(i).getID());
                }
            }
        }
        catch (DOMException e)
        {
            listOfFailedWritings.add("Failed to write all togglebutton items");
        }

        // RADIOBUTTONS TAG
        try
        {
            Element radioButtonsRoot = document.createElement("RadioButtons");
            uriRoot.appendChild(radioButtonsRoot);
            // Radio buttons add their group like every other kind. A shared group reached first
            // through a panel or button is not listed twice.
            for (int i=0; i<listRadioButtons.size(); i++)
            {
                try
                {
                    Element xmlURIRadioButtonItem = document.createElement("RadioButton");
                    listRadioButtons.get(i).getURIXMLInfo(xmlURIRadioButtonItem, document, listOfFailedWritings);
                    radioButtonsRoot.appendChild(xmlURIRadioButtonItem);
                    // check Group
                    URI_Group group = listRadioButtons.get(i).getGroup();
                    if ((group != null) && (!listOfGroups.contains(group)))
                        listOfGroups.add(group);
                }
                catch (Exception e)
                {
                    listOfFailedWritings.add("Failed to write radiobutton item with id: "+listRadioButtons.get(i).getID());
                }
            }
        }
        catch (DOMException e)
        {
            listOfFailedWritings.add("Failed to write all radiobutton items");
        }

        // CHECKBOXES TAG
        try
        {
            Element checkBoxesRoot = document.createElement("CheckBoxes");
            uriRoot.appendChild(checkBoxesRoot);
            // Failures inside a single checkbox are recorded with its ID, and the loop moves on to
            // the next index.
            for (int i=0; i<listCheckBoxes.size(); i++)
            {
                try
                {
                    Element xmlURICheckBoxItem = document.createElement("CheckBox");
                    listCheckBoxes.get(i).getURIXMLInfo(xmlURICheckBoxItem, document, listOfFailedWritings);
                    checkBoxesRoot.appendChild(xmlURICheckBoxItem);
                    // check Group
                    URI_Group group = listCheckBoxes.get(i).getGroup();
                    if ((group != null) && (!listOfGroups.contains(group)))
                        listOfGroups.add(group);
                }
                catch (Exception e)
                {
                    listOfFailedWritings.add("Failed to write checkbox item with id: "+listCheckBoxes.get(i).getID());
                }
            }
        }
        catch (DOMException e)
        {
            listOfFailedWritings.add("Failed to write all checkbox items");
        }

        // TEXTAREAS TAG
        try
        {
            Element textAreasRoot = document.createElement("TextAreas");
            uriRoot.appendChild(textAreasRoot);
            // Text areas serialise through the same getURIXMLInfo contract, receiving the element,
            // the document and the shared failure list.
            for (int i=0; i<listTextAreas.size(); i++)
            {
                try
                {
                    Element xmlURITextAreaItem = document.createElement("TextArea");
                    listTextAreas.get(i).getURIXMLInfo(xmlURITextAreaItem, document, listOfFailedWritings);
                    textAreasRoot.appendChild(xmlURITextAreaItem);
                    // check Group
                    URI_Group group = listTextAreas.get(i).getGroup();
                    if ((group != null) && (!listOfGroups.contains(group)))
                        listOfGroups.add(group);
                }
                catch (Exception e)
                {
                    listOfFailedWritings.add("Failed to write textarea item with id: "+listTextAreas.get(i).getID());
                }
            }
        }
        catch (DOMException e)
        {
            listOfFailedWritings.add("Failed to write all textarea items");
        }

        // TEXTFIELDS TAG
        try
        {
            Element textFieldsRoot = document.createElement("TextFields");
            uriRoot.appendChild(textFieldsRoot);
            // A text field that throws while filling its element leaves nothing under TextFields
            // for that index.
            for (int i=0; i<listTextFields.size(); i++)
            {
                try
                {
                    Element xmlURITextFieldItem = document.createElement("TextField");
                    listTextFields.get(i).getURIXMLInfo(xmlURITextFieldItem, document, listOfFailedWritings);
                    textFieldsRoot.appendChild(xmlURITextFieldItem);
                    // check Group
                    URI_Group group = listTextFields.get(i).getGroup();
                    if ((group != null) && (!listOfGroups.contains(group)))
                        listOfGroups.add(group);
                }
                catch (Exception e)
                {
                    listOfFailedWritings.add("Failed to write textfield item with id: "+listTextFields.get(i).getID());
                }
            }
        }
        catch (DOMException e)
        {
            listOfFailedWritings.add("Failed to write all textfield items");
        }

        // PASSWORD FIELDS TAG
        try
        {
            Element passwordFieldsRoot = document.createElement("PasswordFields");
            uriRoot.appendChild(passwordFieldsRoot);
            // Password fields are written like the other items; whatever getURIXMLInfo chooses to
            // store is what ends up in the file.
            for (int i=0; i<listPasswordFields.size(); i++)
            {
                try
                {
                    Element xmlURIPasswordFieldItem = document.createElement("PasswordField");
                    listPasswordFields.get(i).getURIXMLInfo(xmlURIPasswordFieldItem, document, listOfFailedWritings);
                    passwordFieldsRoot.appendChild(xmlURIPasswordFieldItem);
                    // check Group
                    URI_Group group = listPasswordFields.get(i).getGroup();
                    if ((group != null) && (!listOfGroups.contains(group)))
                        listOfGroups.add(group);
                }
                catch (Exception e)
                {
                    listOfFailedWritings.add("Failed to write passwordfield item with id: "+listPasswordFields.get(i).getID());
                }
            }
        }
        catch (DOMException e)
        {
            listOfFailedWritings.add("Failed to write all passwordfield items");
        }

        // LABELS TAG
        try
        {
            Element labelsRoot = document.createElement("Labels");
            uriRoot.appendChild(labelsRoot);
            // Labels come after the input fields and before lists, matching the section order
            // above.
            for (int i=0; i<listLabels.size(); i++)
            {
                try
                {
                    Element xmlURILabelItem = document.createElement("Label");
                    listLabels.get(i).getURIXMLInfo(xmlURILabelItem, document, listOfFailedWritings);
                    labelsRoot.appendChild(xmlURILabelItem);
                    // check Group
                    URI_Group group = listLabels.get(i).getGroup();
                    if ((group != null) && (!listOfGroups.contains(group)))
                        listOfGroups.add(group);
                }
                catch (Exception e)
                {
                    listOfFailedWritings.add("Failed to write label item with id: "+listLabels.get(i).getID());
                }
            }
        }
        catch (DOMException e)
        {
            listOfFailedWritings.add("Failed to write all label items");
        }

        // LISTS TAG
        try
        {
            Element listsRoot = document.createElement("Lists");
            uriRoot.appendChild(listsRoot);
            // Lists is the container name and List the per-item element, the same plural/singular
            // pairing used by every section.
            for (int i=0; i<listLists.size(); i++)
            {
                try
                {
                    Element xmlURIListItem = document.createElement("List");
                    listLists.get(i).getURIXMLInfo(xmlURIListItem, document, listOfFailedWritings);
                    listsRoot.appendChild(xmlURIListItem);
                    // check Group
                    URI_Group group = listLists.get(i).getGroup();
                    if ((group != null) && (!listOfGroups.contains(group)))
                        listOfGroups.add(group);
                }
                catch (Exception e)
                {
                    listOfFailedWritings.add("Failed to write list item with id: "+listLists.get(i).getID());
                }
            }
        }
        catch (DOMException e)
        {
            listOfFailedWritings.add("Failed to write all list items");
        }

        // COMBOBOXES TAG
        try
        {
            Element comboboxesRoot = document.createElement("Comboboxes");
            uriRoot.appendChild(comboboxesRoot);
            // Comboboxes come second to last; any groups found here join the shared group list
            // before it is written.
            for (int i=0; i<listComboboxes.size(); i++)
            {
                try
                {
                    Element xmlURIComboboxItem = document.createElement("Combobox");
                    listComboboxes.get(i).getURIXMLInfo(xmlURIComboboxItem, document, listOfFailedWritings);
                    comboboxesRoot.appendChild(xmlURIComboboxItem);
                    // check Group
                    URI_Group group = listComboboxes.get(i).getGroup();
                    if ((group != null) && (!listOfGroups.contains(group)))
                        listOfGroups.add(group);
                }
                catch (Exception e)
                {
                    listOfFailedWritings.add("Failed to write combobox item with id: "+listComboboxes.get(i).getID());
                }
            }
        }
        catch (DOMException e)
        {
            listOfFailedWritings.add("Failed to write all combobox items");
        }

        // SLIDERS TAG
        try
        {
            Element slidersRoot = document.createElement("Sliders");
            uriRoot.appendChild(slidersRoot);
            // Sliders are the last item section. After this loop the group list is complete and is
            // written only when it is non-empty.
            for (int i=0; i<listSliders.size(); i++)
            {
                try
                {
                    Element xmlURISliderItem = document.createElement("Slider");
                    listSliders.get(i).getURIXMLInfo(xmlURISliderItem, document, listOfFailedWritings);
                    slidersRoot.appendChild(xmlURISliderItem);
                    // check Group
                    URI_Group group = listSliders.get(i).getGroup();
                    if ((group != null) && (!listOfGroups.contains(group)))
                        listOfGroups.add(group);
                }
                catch (Exception e)
                {
                    listOfFailedWritings.add("Failed to write slider item with id: "+listSliders.get(i).getID());
                }
            }
        }
        catch (DOMException e)
        {
            listOfFailedWritings.add("Failed to write all slider items");
        }

        // GROUP LISTS TAG
        if (!listOfGroups.isEmpty())
            URI_Group.writeToXML(document, listOfGroups, listOfFailedWritings);

        // TRANSFORM THE XML DOCUMENT TO FILE
        try
        {
            // The document is written even if messages were collected, so a partially failed save
            // still replaces the target file's contents.
            XMLURIReadWriter.writeDocumentToFile(document, uriXMLFile);
        }
        catch (TransformerException e)
        {
            // On a transform error the user sees a short notice and the exception propagates. The
            // collected failure messages are not shown in that case.
            URI_Builder_view.showMessage("Error occured writing HMI to .isui file.\nPlease try again and send error file to Acme Automation");
            throw e;
        }

        // Reached only after a successful write, so false means the file exists but some
        // properties, items or sections were not stored. The full message list is passed to the
        // dialog as its detailed info.
        if (!listOfFailedWritings.isEmpty())
        {
            String message = "An error has occured saving the HMI to "+uriFile.getName()+", and some properties of items or variables have not been stored.\n" +
                    "Check the detailed info to see which properties of which HMI items, or variables have not been saved.\n\n" +
                    "Evaluate if these properties are correct, and try again to save the HMI, or try saving it to another file, or another location.";
            // Uses the name of uriFile, not of uriXMLFile, in both the message text and the title.
            MessageWithScrollbarDetailedInfo.show(message, "Error occured during saving to file "+uriFile.getName()+"...", listOfFailedWritings, MessageWithScrollbarDetailedInfo.MessageWithScrollbarTypes.Ok, new String[] {"Continue"});
            return false;
        }
        return true;
    }

    /**
     * Returns a new item for the given class, or null. The item is built with a generated ID and
     * the view's result panel, but it is not registered: the caller must pass it to
     * addComponentToURI to get it listed, shown and saved.
     */
    public URI_Item  createNewURIItem(Class<?> objClass)
    {
        URI_Item object = null;
        try
        {
            // Matching uses Class.equals, so only the exact class matches. A subclass of any of
            // these types falls through to the last branch and gets null.
            if (URIPushButton.class.equals(objClass))
            {
                // Each branch passes its own kind name to getUniqueID and the same result panel as
                // the parent.
                object = new URIPushButton(getUniqueID("PushButton"), view.getResultPanel());
            }
            else if (URIToggleButton.class.equals(objClass))
            {
                object = new URIToggleButton(getUniqueID("ToggleButton"), view.getResultPanel());
            }
            else if (URIRadioButton.class.equals(objClass))
            {
                object = new URIRadioButton(getUniqueID("RadioButton"), view.getResultPanel());
            }
            else if (URICheckBox.class.equals(objClass))
            {
                object = new URICheckBox(getUniqueID("CheckBox"), view.getResultPanel());
            }
            else if (URITextArea.class.equals(objClass))
            {
                object = new URITextArea(getUniqueID("TextArea"), view.getResultPanel());
            }
            else if (URITextField.class.equals(objClass))
            {
                object = new URITextField(getUniqueID("TextField"), view.getResultPanel());
            }
            else if (URIPasswordField.class.equals(objClass))
            {
                object = new URIPasswordField(getUniqueID("PasswordField"), view.getResultPanel());
            }
            else if (URILabel.class.equals(objClass))
            {
                // Labels have their own handler. On a construction error they call throwError with
                // false and return null, instead of only printing the trace as the other kinds do.
                try
                {
                    object = new URILabel(getUniqueID("Label"), view.getResultPanel());
                }
                catch (Exception e)
                {
                    throwError(e, false);
                    return null;
                }
            }
            else if (URIPanel.class.equals(objClass))
            {
                object = new URIPanel(getUniqueID("Panel"), view.getResultPanel());
            }
            else if (URIList.class.equals(objClass))
            {
                object = new URIList(getUniqueID("List"), view.getResultPanel());
            }
            else if (URILayeredPane.class.equals(objClass))
            {
                object = new URILayeredPane(getUniqueID("LayeredPane"), view.getResultPanel());
            }
            else if (URICombobox.class.equals(objClass))
            {
                object = new URICombobox(getUniqueID("Combobox"), view.getResultPanel());
            }
            else if (URISlider.class.equals(objClass))
            {
                object = new URISlider(getUniqueID("Slider"), view.getResultPanel());
            }
            else if (URITabbedPane.class.equals(objClass))
            {
                object = new URITabbedPane(getUniqueID("TabbedPane"), view.getResultPanel());
            }
            else
            {
                // Also reached for a null argument, because every equals test is false.
                // objClass.getCanonicalName then throws a NullPointerException, which the outer
                // catch prints, and null is returned.
                System.out.println("The method addComponentToURI needs to be extended for the object of class "+objClass.getCanonicalName());
                return null;
            }
        }
        catch (Exception e)
        {
            // Errors from any other constructor end up here. object was never assigned in that
            // case, so the method still returns null.
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Registers a built item: it stores the item in the list for its kind, adds its component to
     * the result panel and counts it for the license. Unknown types are only reported and change
     * nothing, and a null item throws a NullPointerException from the fallback branch.
     */
    public void addComponentToURI(URI_Item uriItem)
    {
        // instanceof also matches subclasses, so the first branch whose type fits decides which
        // list receives the item, and through that which XML section writes it.
        if (uriItem instanceof URIPushButton)
        {
            listPushButtons.add((URIPushButton) uriItem);
        }
        else if (uriItem instanceof URIToggleButton)
        {
            listToggleButtons.add((URIToggleButton) uriItem);
        }
        else if (uriItem instanceof URIRadioButton)
        {
            listRadioButtons.add((URIRadioButton) uriItem);
        }
        else if (uriItem instanceof URICheckBox)
        {
            listCheckBoxes.add((URICheckBox) uriItem);
        }
        else if (uriItem instanceof URITextArea)
        {
            listTextAreas.add((URITextArea) uriItem);
        }
        else if (uriItem instanceof URITextField)
        {
            listTextFields.add((URITextField) uriItem);
        }
        else if (uriItem instanceof URIPasswordField)
        {
            listPasswordFields.add((URIPasswordField) uriItem);
        }
        else if (uriItem instanceof URILabel)
        {
            listLabels.add((URILabel) uriItem);
        }
        else if (uriItem instanceof URIPanel)
        {
            listPanels.add((URIPanel) uriItem);
        }
        else if (uriItem instanceof URIList)
        {
            listLists.add((URIList) uriItem);
        }
        else if (uriItem instanceof URILayeredPane)
        {
            listLayeredPanes.add((URILayeredPane) uriItem);
        }
        else if (uriItem instanceof URICombobox)
        {
            listComboboxes.add((URICombobox) uriItem);
        }
        else if (uriItem instanceof URISlider)
        {
            listSliders.add((URISlider) uriItem);
        }
        else if (uriItem instanceof URITabbedPane)
        {
            listTabbedPanes.add((URITabbedPane) uriItem);
        }
        else
        {
            // Returns before the panel and license steps, so an unrecognised item is neither
            // displayed nor counted.
            System.out.println("The method addComponentToURI needs to be extended for the object of class "+uriItem.getClass().getCanonicalName());
            return;
        }

        // This runs only for recognised kinds, after the item is stored, so every displayed item
        // is also in a list that writeURIToXML saves.
        view.getResultPanel().add(uriItem.getComponent());
        // Every registered item adds to the license count, whatever its kind.
        URI_License.increaseNumItems();
        // The view is refreshed only when the count makes the license invalid. While it stays
        // valid, no status update is triggered here.
        if (!URI_License.isValid())
            view.updateLicenseStatus();
    }




    /**
     * Moves the progress bar from 50 to 90 in equal steps, one step per item. For example, 8 items
     * give a step of (90-50)/8 = 5. Math.max(1, ...) keeps the division valid when there are no
     * items.
     */
    private void initializeLoadedURIComponents() throws Exception {
        // Load remaining components
        double progressValue = 50;
        double progressEndValue = 90;
        double progressStep = (progressEndValue - progressValue)
                / Math.max(1,listPanels.size()+listLayeredPanes.size()+listPushButtons.size()+listToggleButtons.size()+listRadioButtons.size()+listCheckBoxes.size()+listTextAreas.size()+listTextFields.size()+listPasswordFields.size()+listLabels.size()+listLists.size()+listComboboxes.size()+listSliders.size()+listTabbedPanes.size());

        // Container lists are added first, so containers are placed before the plain items that
        // may sit inside them.
        ArrayList<URI_Item> allItems = new ArrayList<>();
        allItems.addAll(listPanels);
        allItems.addAll(listLayeredPanes);
        allItems.addAll(listTabbedPanes);

        allItems.addAll(listPushButtons);
        allItems.addAll(listToggleButtons);
        allItems.addAll(listRadioButtons);
        allItems.addAll(listCheckBoxes);
        allItems.addAll(listTextAreas);
        allItems.addAll(listTextFields);
        allItems.addAll(listPasswordFields);
        allItems.addAll(listLabels);
        allItems.addAll(listLists);
        allItems.addAll(listComboboxes);
        allItems.addAll(listSliders);

        // Every item is initialized in a first pass before any item is placed, so each parent
        // lookup in the second pass finds initialized items.
        for (URI_Item item_i: allItems){
            item_i.initialize(this);
        }

        // Each item's component goes into its parent container and its node into the tree, and the
        // progress bar advances after each item.
        for (URI_Item item_i: allItems){
            addObjectToURIPanel(item_i);
            addObjectToStructurePanel(item_i);
            progressValue += progressStep;
            URI_ProgressBar.updateProgress((int) progressValue);
        }

        // first sort the treeNodes
        sortTree();

        // Revalidate layerPosition of children (because loaded panels etc., can have different layerPositions than loaded ones)
        revalidateLayerPositionOfChildren(view.getResultPanel());

        // Containers shown in the result panel are fixed first, then the children of each panel,
        // layered pane and tabbed pane.
        for (URIPanel panel_i: listPanels){
            revalidateLayerPositionOfChildren(panel_i.getComponent());
        }

        for (URILayeredPane layeredPane_i: listLayeredPanes){
            revalidateLayerPositionOfChildren(layeredPane_i.getComponent());
        }
        // Tab names are checked only after the tab order has been fixed, because reordering
        // rebuilds the tabs.
        for (URITabbedPane tabbedPane_i: listTabbedPanes){
            revalidateLayerPositionOfChildren(tabbedPane_i.getComponent());

            // Check myTabDict if tabTitles are the same as in the file: this is needed on paste and undo/redo
            tabbedPane_i.initializeTabNames(null);
        }

        // Collapse the top-level nodes of the structure tree
        Enumeration<?> topLevelNodes = ((DefaultMutableTreeNode) treeModel.getRoot()).children();
        // Only the direct children of the root are collapsed; the tree is expanded again elsewhere
        // when items are inserted.
        while (topLevelNodes.hasMoreElements()) {
            DefaultMutableTreeNode childNode_i = (DefaultMutableTreeNode) topLevelNodes.nextElement();
            view.getStructureTree().collapsePath(new TreePath(childNode_i.getPath()));
        }

    }

    /**
     * Swaps children until each child that belongs to an item sits at that item's stored position.
     * Position means the index within the layer for a JLayeredPane, the tab index for a
     * JTabbedPane, and the z-order for any other container. Example: children [A,B] where A wants
     * 1 and B wants 0. At i=0 A is at 0, so A and B swap, i steps back to 0, B now sits at 0 as
     * wanted, and A at 1 passes next.
     */
    private void revalidateLayerPositionOfChildren(JComponent parent){
        if (!URI_Item.isContainer(parent)){
            return;
        }
        Component[] children = parent.getComponents();
        // Each swap rechecks the same index, so the loop may run more passes than there are
        // children; this count is the limit before an error is raised.
        int iterMax = children.length*4; //TODO, there is nog garantee that iterations are less then iterMax;
        int iter = 0;
        for (int i = 0; i < children.length; i++){
            Component comp_i = children[i];
            URI_Item comp_i_item = getURIItemOfComponent(comp_i);
            if (comp_i_item != null){
                int compPosition = -1;
                if (parent instanceof JLayeredPane){
                    compPosition = ((JLayeredPane) parent).getPosition(comp_i);
                } else if (parent instanceof JTabbedPane) {
                    compPosition = ((JTabbedPane) parent).indexOfComponent(comp_i);
                } else {
                    compPosition = parent.getComponentZOrder(comp_i);
                }

                int desiredPosition = comp_i_item.getLayerPosition();

                // -1 means the item has no stored position yet, so it takes the position it
                // currently holds.
                if (desiredPosition == -1){
                    comp_i_item.setNewLayerPosition(compPosition);
                } else if (compPosition != desiredPosition){
                    Component comp_switched = null;
                    if (parent instanceof JLayeredPane){
                        // Swaps with whichever component holds the wanted position inside the
                        // item's own layer, because JLayeredPane positions count within a layer.
                        comp_switched = ((JLayeredPane) parent).getComponentsInLayer(comp_i_item.getLayer().layer)[desiredPosition];
                        ((JLayeredPane) parent).setPosition(comp_switched, compPosition);
                        ((JLayeredPane) parent).setPosition(comp_i, desiredPosition);
                    } else {
                        if (parent instanceof JTabbedPane) {
                            // Both titles are read before the tabs are removed, so each component
                            // gets its title back when the tabs are inserted again at the swapped
                            // indexes.
                            comp_switched = ((JTabbedPane) parent).getComponentAt(desiredPosition);
                            String tabTitle = ((JTabbedPane) parent).getTitleAt(compPosition);
                            String tabTitle_switched = ((JTabbedPane) parent).getTitleAt(desiredPosition);

                            ((JTabbedPane) parent).remove(desiredPosition);
                            ((JTabbedPane) parent).remove(compPosition);
                            ((JTabbedPane) parent).insertTab(tabTitle_switched, null, comp_switched, "", compPosition);
                            ((JTabbedPane) parent).insertTab(tabTitle, null, comp_i, "", desiredPosition);
                        } else {
                            // For a plain container the component to swap with is the one at the
                            // wanted index in the child array.
                            comp_switched = parent.getComponent(desiredPosition);
                        }
                        parent.setComponentZOrder(comp_switched, compPosition);
                        parent.setComponentZOrder(comp_i, desiredPosition);
                    }
                    comp_i_item.setNewLayerPosition(desiredPosition);
                    // A different component now sits at index i, so the loop checks i again, and
                    // the child array is fetched again because the order has changed.
                    i--;
                    children = parent.getComponents();
                }
                // Passing true to throwError marks this as a fatal error once the pass limit is
                // exceeded.
                if (iter > iterMax){
                    throwError(new Exception("Bug in revalidatingLayeredPositionOfChildren method. Max iteration exceeded."), true);
                }
                iter++;
            }
        }
    }

    /**
     * Initialize the new URI_item.
     * @param uriItem the item which will be added to the URI-builder
     */
     public void initializeURIComponent(URI_Item uriItem){
        // Preparations  when a uriItem is loaded from the file
        uriItem.initialize(this);
        addObjectToURIPanel(uriItem);
         addObjectToStructurePanel(uriItem);

        // Check myTabDict if tabTitles are the same as in the file: this is needed on paste and undo/redo
        if (uriItem instanceof URITabbedPane){
            ((URITabbedPane) uriItem).initializeTabNames(null);
        }

        // The stored layer position is applied after the component is in its parent, since a
        // position only has meaning among siblings.
        applyNewLayerPosition(uriItem, uriItem.getLayerPosition());

        // Stores the node's index among its siblings. This requires addObjectToStructurePanel to
        // have put the node under a parent.
        uriItem.setTreeIndex(uriItem.getTreeNode().getParent().getIndex(uriItem.getTreeNode()));

    }


	/**
	 * Returns early without a licence. Otherwise the component is placed again only if it has no
	 * parent, its parent differs from the recorded parent component or its name differs from the
	 * parent id, or it sits in a JLayeredPane with the wrong layer.
	 */
	private void addObjectToURIPanel(URI_Item object){
        // check if user has valid license
        if (!URI_License.isValid() && !URI_License.isValidForFree()){
            return;
        }

        // Add Object to the URI panel
        String parentId = object.getParent();

        if (object.getParentComponent() == null || object.getComponent().getParent() == null ||
                object.getParentComponent() != object.getComponent().getParent()
                || !parentId.equals(object.getComponent().getParent().getName())
                || (object.getComponent().getParent() instanceof JLayeredPane && object.getLayer().layer != JLayeredPane.getLayer(object.getComponent()))){
            if ("iSee Ui".equals(parentId)){
                // "iSee Ui" just needs some basic settings
                view.getResultPanel().setLayer(object.getComponent(), object.getLayer().layer);
                // A z-order of -1 means the component is not yet a child of the result panel, so
                // it is added only then and is never added twice.
                int zOrder = view.getResultPanel().getComponentZOrder(object.getComponent());
                if (zOrder==-1) {
                    view.getResultPanel().add(object.getComponent());
                }
                // Clamps the stored position to at most the last index in the layer. For example,
                // position 7 with 3 components in the layer becomes 2.
                view.getResultPanel().setPosition(object.getComponent(), Math.max(-1, Math.min(object.getLayerPosition(), view.getResultPanel().getComponentCountInLayer(object.getLayer().layer)-1)));
            } else {
                // Looks the parent up by its id; parentComp can be null when no component has that
                // id.
                JComponent parentComp = findComponent(parentId);
                if (URI_Item.isContainer(parentComp)){
                    object.setNewParent(parentId, parentComp);
                    int layerPosition = object.getLayerPosition();
                    if (parentComp instanceof JLayeredPane){
                        ((JLayeredPane) parentComp).setLayer(object.getComponent(), object.getLayer().layer);
                        // A position within the layer cannot be larger than the number of
                        // components in that layer.
                        layerPosition = Math.min(layerPosition, ((JLayeredPane) parentComp).getComponentCountInLayer(object.getLayer().layer));
                    }

                    // An index above the child count, or above the last index once the component
                    // is already a child, is not valid for Container.add. -1 appends instead: with
                    // 3 children and position 5, the component goes last.
                    if (((parentComp.getComponentZOrder(object.getComponent()) == -1 && layerPosition > parentComp.getComponentCount()) ||
                            (parentComp.getComponentZOrder(object.getComponent()) > -1 && layerPosition > parentComp.getComponentCount()-1))){
                        // the layer position is more than the numberOfComponent. So, put the component at the end (otherwise java adds the object at the first layerPosition)
                        layerPosition = -1;
                    }
                    parentComp.add(object.getComponent(), layerPosition);
                    // For layered panes the unclamped stored position is set again after the add,
                    // because add's index is a container index and not a position within a layer.
                    if (parentComp instanceof JLayeredPane){
                        ((JLayeredPane) parentComp).setPosition(object.getComponent(), object.getLayerPosition());
                    }
                    parentComp.revalidate();
                    parentComp.repaint();
                } else {
                    // Reports a missing or non-container parent on the console and leaves the
                    // component unplaced.
                    System.out.print("BUG! In methode addObjectToURIPanel, Parent is not instance of JPanel, JLayeredPane or JTabbedPane. parentComp == null?: " + (parentComp == null));
                    if(parentComp != null){
                        System.out.print(", parentComp class is: " + parentComp.getClass().getCanonicalName());
                    }
                    System.out.println("");
                }
            }
        }
    }

    /**
     * Returns early without a licence. A node is inserted only when it has no parent or its parent
     * node's text differs from the item's parent id. New nodes always go last among their
     * siblings.
     */
    private void addObjectToStructurePanel(URI_Item object){
        // check if user has valid license
        if (!URI_License.isValid() && !URI_License.isValidForFree()){
            return;
        }

        // Add Object to structure Panel;
        if (object.getTreeNode().getParent() == null || !object.getParent().equals(object.getTreeNode().getParent().toString())){
            // Top-level items hang under uriRoot, and row 0 is expanded so they become visible.
            if (object.getParent().equals("iSee Ui")){
                // here we go to the top of the tree
                treeModel.insertNodeInto(object.getTreeNode(), uriRoot,
                        uriRoot.getChildCount());
                view.getStructureTree().expandRow(0);

            } else {
                // get the node of the item which is the parent of this item
                URI_Item parentItem = getURIItemOfComponent(object.getParentComponent());

                if (parentItem != null && parentItem.getTreeNode() != null) {
                    treeModel.insertNodeInto(object.getTreeNode(),
                            parentItem.getTreeNode(),
                            parentItem.getTreeNode().getChildCount());
                } else {
                    System.out.println("BUG! Parent with id: " + object.getParent() + ", does not exist!");
                }
            }
        }
        // Runs even when nothing was inserted.
        view.resizeStructurePanel();
    }

    /**
     * Copy the selected components in the URI-builder.
     */
    public void copySelectedComponents(){
        // first delete all components in copiedUriItems
        copiedURIItems.clear();

        // set all copy components in copiedURIItems
        for (URI_Item uriItem: selectedURIItems){
            copiedURIItems.add(uriItem);
        }
        updateToolbar();
    }

    /**
     * Paste the copied components in the URI-builder.
     */
    public void pasteCopiedComponents(){
        // first deselect all followed components
        ArrayList<URI_Item> copiedItems = new ArrayList<>();
        ArrayList<URI_Item[]> itemsInGroup = new ArrayList<>();
        clearSelection();

        CompoundEdit allEdits = new CompoundEdit();
        for (int i = 0; i < copiedURIItems.size(); i++){
            // The licence check runs again for each item, so reaching the free limit partway
            // through stops the remaining items from being pasted.
            if (URI_License.isValid() || (URI_License.isValidForFree() && !URI_License.isMaxFreeReached())){
                URI_Item uriItem = copiedURIItems.get(i);
                // Each copy goes into the same parent component as its original.
                copyURIItem(uriItem, uriItem.getParentComponent(), copiedItems, itemsInGroup, allEdits);
            }
        }

        // if there are items in a group, then make this group
        try {
            // Builds groups from the pairs of original and copy gathered during cloning, so
            // grouped originals produce grouped copies.
            URI_Group.createGroupCopy(itemsInGroup, allEdits);
        } catch (Exception e){
            throwError(e, false);
        }

        // select all copied items
        for (URI_Item itemToSelect: copiedItems){
            addURIItemToSelection(itemToSelect);
        }
        copiedItems = null;

        // The compound edit is closed and registered only after groups and selection are done, so
        // one undo step covers the whole paste.
        allEdits.end();
        registerNewUndoEvent(allEdits);
        loadProperties();
    }

    /**
     * Clones one item and, recursively, its tree children. It gives the clone a unique id, places
     * it, records its addition in allEdits, and returns the clone.
     */
    private URI_Item copyURIItem(URI_Item uriItem, JComponent parentComponent, ArrayList<URI_Item> copiedItems,
			ArrayList<URI_Item[]> itemsInGroup, CompoundEdit allEdits) {
        // first make a copy of the item
        URI_Item uriItem_copy = uriItem.getCopy();
        // set new id by adding "_copy" if the id is a unique id
        String newId = uriItem_copy.getID()+"_copy";

        // Tries id "_copy" first and then "_copy_0", "_copy_1" and so on. For example, if X_copy
        // and X_copy_0 are taken, the clone becomes X_copy_1.
        boolean bUniqueId = false;
        int j= 0;
        while (!bUniqueId) {
            if (!isUniqueID(newId)) {
                newId = uriItem_copy.getID()+"_copy_" + Integer.toString(j);
                j++;
            } else {
                bUniqueId = true;
            }
        }
        uriItem_copy.setNewID(newId);

        // set the parent of the item
        uriItem_copy.setNewParent(parentComponent.getName(), parentComponent);
        // The clone is registered before it is initialized and placed by initializeURIComponent.
        addComponentToURI(uriItem_copy);

        initializeURIComponent(uriItem_copy);
        allEdits.addEdit(new UndoableURIItemAddRemoveEdit(uriItem_copy, true, true, this));

        // Only items in the copy list are moved by 5 pixels; children copied through recursion
        // keep their location inside the cloned parent.
        if (copiedURIItems.contains(uriItem)){
            // first change the location of the copied item
            int copyItemLocX = uriItem_copy.getLocation().x;
            int copyItemLocY = uriItem_copy.getLocation().y;
            copyItemLocX += 5;
            copyItemLocY += 5;
            uriItem_copy.setNewLocation(new Point(copyItemLocX, copyItemLocY));
        }

        copiedItems.add(uriItem_copy);
        // The pair is kept so createGroupCopy can rebuild the group with the copies.
        if (uriItem.isInGroup()){
            itemsInGroup.add(new URI_Item[] {uriItem, uriItem_copy});
        }

        if (!uriItem.getTreeNode().isLeaf()){
            // get all new children of the uriItem, they need to be changed after the URITabbedPane dict has changed. The dict will change when the children are added.
            ArrayList<URI_Item[]> children = new ArrayList<URI_Item[]>();

            // also check for potential children (This is needed if we copy a JTabbedPane which contains other components which need to be copied)
            for (int k=0; k<uriItem.getTreeNode().getChildCount(); k++){
                // Children are found through the original's tree nodes and matched by id, then
                // cloned into the clone's component.
                URI_Item child_uriItem = getURIItemOnID(uriItem.getTreeNode().getChildAt(k).toString());
                if (!copiedItems.contains(child_uriItem)){
                    URI_Item child_uriItem_copy = copyURIItem(child_uriItem, uriItem_copy.getComponent(), copiedItems, itemsInGroup, allEdits);
                    children.add(new URI_Item[] {child_uriItem, child_uriItem_copy});
                    // in the tabbedPane also change the tabDict (this is faster than loading components from file and introducing a JPanel as exCompID)
                    if (uriItem_copy instanceof URITabbedPane){
                        ((URITabbedPane) uriItem_copy).changeComponentInDict(child_uriItem.getID(), child_uriItem_copy.getID());
                    }
                }
            }

            // now the dict in the tabbedPane is changed set the layerPosition of the new items (this ensure that the same order as the old items is preserved)
            for (URI_Item[] children_i: children){
                // Positions are set only after every child exists, so the copies keep the
                // originals' order; the revalidation pass then moves the components to match.
                children_i[1].setNewLayerPosition(children_i[0].getLayerPosition());
            }
            revalidateLayerPositionOfChildren(uriItem_copy.getComponent());

            // Tab names are checked after reordering, and any tab edits go into the same compound
            // edit.
            if (uriItem_copy instanceof  URITabbedPane){
                ((URITabbedPane) uriItem_copy).initializeTabNames(allEdits);
            }
        }
        return uriItem_copy;
    }

    /**
     * Checks only the list matching the item's exact class; any other class is reported on the
     * console and returns false.
     */
    public boolean uriItemsExists(URI_Item uriItem){
        if (URIPanel.class.equals(uriItem.getClass())){
            return listPanels.contains(uriItem);
        } else if (URILayeredPane.class.equals(uriItem.getClass())){
            return listLayeredPanes.contains(uriItem);
        } else if (URIPushButton.class.equals(uriItem.getClass())){
            return listPushButtons.contains(uriItem);
        } else if (URIToggleButton.class.equals(uriItem.getClass())){
            return listToggleButtons.contains(uriItem);
        } else if (URIRadioButton.class.equals(uriItem.getClass())){
            return listRadioButtons.contains(uriItem);
        } else if (URICheckBox.class.equals(uriItem.getClass())){
            return listCheckBoxes.contains(uriItem);
        }else if (URITextArea.class.equals(uriItem.getClass())) {
            return listTextAreas.contains(uriItem);
        } else if (URITextField.class.equals(uriItem.getClass())){
            return listTextFields.contains(uriItem);
        }  else if (URIPasswordField.class.equals(uriItem.getClass())) {
            return listPasswordFields.contains(uriItem);
        } else if (URILabel.class.equals(uriItem.getClass())){
            return listLabels.contains(uriItem);
        }  else if (URIList.class.equals(uriItem.getClass())){
            return listLists.contains(uriItem);
        } else if (URICombobox.class.equals(uriItem.getClass())){
            return listComboboxes.contains(uriItem);
        } else if (URISlider.class.equals(uriItem.getClass())){
            return listSliders.contains(uriItem);
        } else if (URITabbedPane.class.equals(uriItem.getClass())){
            return listTabbedPanes.contains(uriItem);
        }  else {
            System.out.println("unknown class: " + uriItem.getClass());
            return false;
        }
    }

    /**
     * Delete the selected components in the URI-builder.
     */
    public void deleteSelectedComponentsFromURI() {
        // Does nothing for a null or empty selection, so no empty undo step is registered.
        if (selectedURIItems == null || selectedURIItems.isEmpty()){ return;}
        CompoundEdit allEdits = new CompoundEdit();
        // Always deletes the first selected item; each delete (or group delete) must take that
        // item out of the selection, or this loop would not end.
        while (!selectedURIItems.isEmpty()){
            deleteComponentFromURI(selectedURIItems.get(0), allEdits);
        }

        allEdits.end();
        registerNewUndoEvent(allEdits);
        loadProperties();
        updateToolbar();
    }

    /**
     * Delete the selected component in the URI-builder.
     * @param uriItem The selected components that will be deleted
     * @param allEdits The undoableEdit event to which this action can be added, when the allEdit is null,
     *                 then no undoableEdit event will be registered here
     */
    public void deleteComponentFromURI(URI_Item uriItem, CompoundEdit allEdits){
        // check if user has valid license
        if (!URI_License.isValid() && !URI_License.isValidForFree()){
            return;
        }

        // Deleting the group handles this item, so the rest of this method is skipped.
        if (uriItem.isInGroup()){
            // when the concerned item is in a group, then also delete the group rather than only the item
            uriItem.getGroup().deleteGroup(this, allEdits);
            return;
        }

        // Taken out of the copy list so a later paste does not clone a deleted item.
        if (copiedURIItems.contains(uriItem)){
            copiedURIItems.remove(uriItem);
        }

        // This solves a focus bug with the tabbedPanes
        // This bug is when user deletes an item which still has focus and can be dragged


        if (selector.isEnabled()){
            // Turned back on through invokeLater, which runs only after the events already queued,
            // including any pending drag on the deleted item.
            selector.setEnable(false);
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    selector.setEnable(true);
                }
            });
        }

        // this code removes the component from the map, without the map also the dialog of this object is removed
        String id = uriItem.getID();
        // Closes any open expression editor for this id before the item goes away.
        view.closeURIExpressionEditorForURIItem(id);

        if (isURIItemSelected(uriItem)){
            removeURIItemFromSelection(uriItem);
        }

        if (itemHover.isItemHovered(uriItem)){
            itemHover.removeHover();
        }

        // remove object from listArray
        uriItem.deleteItem(this, allEdits);

        //Remove the item if there are any items in the Tree that have this component as their parent
        DefaultMutableTreeNode itemTreeNode = uriItem.getTreeNode();
        // children() is fetched again on each pass because each recursive delete removes that
        // child's node from this node, so the loop ends when no children are left.
        while (itemTreeNode.children().hasMoreElements()){
            DefaultMutableTreeNode childTreeNode = (DefaultMutableTreeNode) itemTreeNode.children().nextElement();
            deleteComponentFromURI(getURIItemOnID(childTreeNode.toString()), allEdits);
        }

        // remove object from list of all elements
        if (URIPanel.class.equals(uriItem.getClass())){
            listPanels.remove(uriItem);
        } else if (URILayeredPane.class.equals(uriItem.getClass())){
            listLayeredPanes.remove(uriItem);
        } else if (URIPushButton.class.equals(uriItem.getClass())){
            listPushButtons.remove(uriItem);
        } else if (URIToggleButton.class.equals(uriItem.getClass())){
            listToggleButtons.remove(uriItem);
        } else if (URIRadioButton.class.equals(uriItem.getClass())){
            listRadioButtons.remove(uriItem);
        } else if (URICheckBox.class.equals(uriItem.getClass())){
            listCheckBoxes.remove(uriItem);
        }else if (URITextArea.class.equals(uriItem.getClass())) {
            listTextAreas.remove(uriItem);
        } else if (URITextField.class.equals(uriItem.getClass())){
            listTextFields.remove(uriItem);
        }  else if (URIPasswordField.class.equals(uriItem.getClass())) {
            listPasswordFields.remove(uriItem);
        } else if (URILabel.class.equals(uriItem.getClass())){
            listLabels.remove(uriItem);
        }  else if (URIList.class.equals(uriItem.getClass())){
            listLists.remove(uriItem);
        } else if (URICombobox.class.equals(uriItem.getClass())){
            listComboboxes.remove(uriItem);
        } else if (URISlider.class.equals(uriItem.getClass())){
            listSliders.remove(uriItem);
        } else if (URITabbedPane.class.equals(uriItem.getClass())){
            listTabbedPanes.remove(uriItem);
        } else {
            System.out.println("unknown class: " + uriItem.getClass() + " in method deleteComponentFromURI");
        }

        // Lowers the licence item count, and the status display is refreshed only when there is no
        // full licence.
        URI_License.decreaseNumItems();
        if (!URI_License.isValid()){
            view.updateLicenseStatus();
        }

        // get parent of the component
        Container parent = uriItem.getComponent().getParent();


        // Add undoable edit if item is removed from tabbedpane
        if (parent instanceof JTabbedPane){
            JTabbedPane tabbedPane = (JTabbedPane) parent;
            URITabbedPane tabbedPaneItem = (URITabbedPane) getURIItemOfComponent(tabbedPane);
            String tabTitle = tabbedPane.getTitleAt(tabbedPane.indexOfComponent(uriItem.getComponent()));
            if (allEdits != null){
                allEdits.addEdit(new UndoableTabEdit(tabbedPaneItem, UndoableTabEdit.TabProperty.TabName, tabTitle, uriItem.getComponent().getName(), uriItem.getComponent(),true));
            }
        }


        // remove component from parent component
        parent.remove(uriItem.getComponent());

        // The remaining siblings get their layer positions updated after the removal.
        updateLayerPositionOfChildren((JComponent) parent);

        // redraw the jPanel
        parent.repaint();

        // Add this edit to the allEdits
        if (allEdits != null){
            // Recorded after any tab title edit, so undo handles the item removal before it
            // restores the tab title.
            allEdits.addEdit(new UndoableURIItemAddRemoveEdit(uriItem, false, true, this));
        }


        // removed treeNode from treeModel
        treeModel.removeNodeFromParent(itemTreeNode);

        // Update structurePanel
        view.resizeStructurePanel();

        // change the cursor back;
        URI_Builder_view.getFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

        // notify the observers in that the selection of URI items have changed
        URI_Notifier_2.updateSelection();
    }

    /**
     * Hands the result pane to the selector, which builds its panel on it.
     */
    public void buildSelector(JLayeredPane resultPane){
        selector.buildPanel(resultPane);
    }

    public JPanel getSelectorPanel() {
        return selector.getSelectionPanel();
    }
    
    public void buildHover(JLayeredPane resultPane) {
        itemHover.buildPanel(resultPane);
    }
   
    public JPanel getHoverPanel() {
        return itemHover.getHoverPanel();
    }
    
    public void addHoverToItem(URI_Item uriItem) {
        itemHover.addHover(uriItem);
    }
    
    public void removeHover() {
        itemHover.removeHover();
    }
    
    public void updateVariablesPanel() {
        view.updateVariablesPanel();
    }
    
    /**
     * Passes the change to each expression-capable item type; panels, layered panes and tabbed
     * panes are skipped. Each item adds its own edits to allEdits, so the caller can commit them
     * as one undo step.
     */
    public void fireVariableChanged(Variable variable, CompoundEdit allEdits) {
        // Checking all URI items
        for (IURIExpressionItem item_i : listPushButtons) {
            item_i.fireVariableChanged(variable, allEdits, this);
        }
        for (IURIExpressionItem item_i : listToggleButtons) {
            item_i.fireVariableChanged(variable, allEdits, this);
        }
        for (IURIExpressionItem item_i : listRadioButtons) {
            item_i.fireVariableChanged(variable, allEdits, this);
        }
        for (IURIExpressionItem item_i : listCheckBoxes) {
            item_i.fireVariableChanged(variable, allEdits, this);
        }
        for (IURIExpressionItem item_i : listTextAreas) {
            item_i.fireVariableChanged(variable, allEdits, this);
        }
        for (IURIExpressionItem item_i : listTextFields) {
            item_i.fireVariableChanged(variable, allEdits, this);
        }
        for (IURIExpressionItem item_i : listPasswordFields) {
            item_i.fireVariableChanged(variable, allEdits, this);
        }
        for (IURIExpressionItem item_i : listComboboxes) {
            item_i.fireVariableChanged(variable, allEdits, this);
        }
        for (IURIExpressionItem item_i : listLists) {
            item_i.fireVariableChanged(variable, allEdits, this);
        }
        for (IURIExpressionItem item_i : listLabels) {
            item_i.fireVariableChanged(variable, allEdits, this);
        }
        for (IURIExpressionItem item_i : listSliders) {
            item_i.fireVariableChanged(variable, allEdits, this);
        }
        
        // Updating the URIExpressionEditor
        view.updateURIExpressionEditor();
    }
    
    /**
     * Replaces the whole selection: the result holds just this item or, if it is grouped, its
     * group.
     */
    public void setSelectedURIItem(URI_Item item) {
        clearSelection();
        addURIItemToSelection(item);
    }
    
    private void setSelectedURIItems(ArrayList<URI_Item> items) {
        // Removing only the previous unwanted elements
        ArrayList<URI_Item> itemsAlreadySelected = new ArrayList<URI_Item>(items);
        ArrayList<URI_Item> itemsInitiallySelected = new ArrayList<URI_Item>(selectedURIItems);
        
        try {
            // The intersection of the requested and the current selection; these items are left as
            // they are rather than removed and added again.
            itemsAlreadySelected.retainAll(selectedURIItems);
            
            // Iterates over a copy, because removeURIItemFromSelection shrinks selectedURIItems
            // while this loop runs.
            for (URI_Item itemToUnselect : itemsInitiallySelected) {
                if (!itemsAlreadySelected.contains(itemToUnselect)) {
                    removeURIItemFromSelection(itemToUnselect);
                }
            }
            
            for (URI_Item itemToSelect : items) {
                if (!itemsAlreadySelected.contains(itemToSelect)) {
                    addURIItemToSelection(itemToSelect);
                }
            }
        } catch(Exception e) {
            // If the incremental path fails, the error is reported and the selection is rebuilt
            // from scratch, so it still ends up equal to items.
            throwError(e, false);
            
            clearSelection();
            for (URI_Item item : items) {
                addURIItemToSelection(item);
            }
        }
    }
    
    public void addURIItemToSelection(URI_Item item) {
        addURIItemToSelection(item, true);
    }
    /**
     * With bCheckGrouping false the item is added alone even if it belongs to a group.
     */
    private void addURIItemToSelection(URI_Item item, boolean bCheckGrouping) {
        if (!isURIItemSelected(item)) {
            if (bCheckGrouping && item.isInGroup()) {
                // Updating selection order
                int index = selectionOrderURIItems.size();
                item.getGroup().selectGroup(this);
                selectionOrderURIItems.remove(item);
                selectionOrderURIItems.add(index, item);
                updateToolbar();
                return;
            } else {
                // Adding to tree selections
                addTreeSelection(item);
                
                // Checking where the added URI item has to be inserted inside the list
                // Depends on the directory tree structure order
                TreePath[] selectedPaths = view.getStructureTree().getSelectionPaths();
                // The tree selection is added first, so this item's node is among the sorted
                // selected nodes.
                DefaultMutableTreeNode[] selectedNodes = sortNodesByRow(selectedPaths);
                
                int index = -1;
                // Node text is matched against the item ID, and the match's rank becomes the
                // insert position. For example, selected rows A, B (the new item) and C give index
                // 1, placing B between A and C.
                for (int i = 0; i < selectedNodes.length; i++) {
                    String nodeID = selectedNodes[i].toString();
                    if (nodeID.equals(item.getID())) {
                        index = i;
                        break;
                    }
                }
                // If no node matches, the item is appended.
                index = (index != -1) ? index : selectedURIItems.size();
                
                // Adding the URI item to the lists
                selectedURIItems.add(index, item);
                selectionOrderURIItems.add(item);
                
                // Appending to the selector
                if (!selector.isSelected(item)) {
                    // Checked first so the selector never holds the same item twice.
                    selector.addItemToSelection(item);
                }

                updateToolbar();
            }
        }
    }
    
    /**
     * Grouped items pull in their whole group and items already selected are skipped, so
     * overlapping groups cause no duplicates.
     */
    public void selectAllURIItems() {
        ArrayList<URI_Item> allItems = new ArrayList<>();
        allItems.addAll(listPushButtons);
        allItems.addAll(listToggleButtons);
        allItems.addAll(listRadioButtons);
        allItems.addAll(listCheckBoxes);
        allItems.addAll(listTextAreas);
        allItems.addAll(listTextFields);
        allItems.addAll(listPasswordFields);
        allItems.addAll(listComboboxes);
        allItems.addAll(listLabels);
        allItems.addAll(listPanels);
        allItems.addAll(listLayeredPanes);
        allItems.addAll(listLists);
        allItems.addAll(listSliders);
        allItems.addAll(listTabbedPanes);
        
        for (URI_Item item_i : allItems) {
            addURIItemToSelection(item_i);
        }
    }
    
    public boolean isURIItemSelected(URI_Item item) {
        return selectedURIItems.contains(item);
    }
    
    public void removeURIItemFromSelection(URI_Item item) {
        removeURIItemFromSelection(item, true);
    }
    private void removeURIItemFromSelection(URI_Item item, boolean bCheckGrouping) {
        if (isURIItemSelected(item)) {
            if (bCheckGrouping && item.isInGroup()) {
                // A grouped item is not removed alone here; the group's unselectGroup handles it,
                // then the toolbar refreshes.
                item.getGroup().unselectGroup(this);
                updateToolbar();
                return;
            } else {
                // Removed from both lists, the selector and the tree, so all four stay in step.
                selectedURIItems.remove(item);
                selectionOrderURIItems.remove(item);
                selector.removeItemFromSelection(item);
                removeTreeSelection(item);

                updateToolbar();
            }
        }
    }
    
    /**
     * Groups the whole current selection and records an undo edit; the second UndoableGroupEdit
     * flag is true here for grouping and false in ungroupSelectedItems.
     */
    public void groupSelectedItems() {
        URI_Group.group(selectedURIItems);
        registerNewUndoEvent(new UndoableGroupEdit(selectedURIItems, true, true));
        updateToolbar();
    }
    
    public void ungroupSelectedItems() {
        // Needs a non-empty selection; the group is taken from the first selected item in tree-row
        // order.
        URI_Group.ungroup(selectedURIItems.get(0).getGroup());
        registerNewUndoEvent(new UndoableGroupEdit(selectedURIItems, false, true));
        updateToolbar();
    }
    
    public void startItemMouseDragAction(MouseEvent e) {
        // The cursor type decides the action: MOVE_CURSOR means move and any of the eight resize
        // cursors means resize. Any other type sets no mouse action but is still stored.
        iMouseActionType = e.getComponent().getCursor().getType();
        
        if (iMouseActionType == Cursor.MOVE_CURSOR) {
            URI_Builder_view.setMouseAction(URI_Builder_view.MouseAction.ComponentMove);
        } else if (iMouseActionType == Cursor.NW_RESIZE_CURSOR || iMouseActionType == Cursor.N_RESIZE_CURSOR || iMouseActionType == Cursor.NE_RESIZE_CURSOR || iMouseActionType == Cursor.W_RESIZE_CURSOR || iMouseActionType == Cursor.E_RESIZE_CURSOR || iMouseActionType == Cursor.SW_RESIZE_CURSOR || iMouseActionType == Cursor.S_RESIZE_CURSOR || iMouseActionType == Cursor.SE_RESIZE_CURSOR) {
            URI_Builder_view.setMouseAction(URI_Builder_view.MouseAction.ComponentResize);
        }
              
        pInitMouseRelToComp = e.getLocationOnScreen();
        
        // Fresh lists for each drag; stopItemMouseDragAction sets most of them back to null.
        itemsForDragAction = new ArrayList<>();
        itemsForOnlyResizeAction = new ArrayList<>();
        itemsForDragActionChildren = new ArrayList<>();
        listFixedActionLocations = new ArrayList<>();
        
        for (URI_Item selected_i : selectedURIItems) {
            // Items inside a JTabbedPane are left out of the drag.
            if (selected_i.getParentComponent() instanceof JTabbedPane) {
                continue;
            }
            itemsForDragAction.add(selected_i);
            listFixedActionLocations.add(getFixedLocationForAction(selected_i));
            // Copies are stored, so later moves of the item do not change its saved starting
            // bounds.
            selected_i.setInitCompLocation(new Point(selected_i.getLocation()));
            selected_i.setInitCompSize(new Dimension(selected_i.getSize()));
            
            // Checking childs
            if (!itemsForDragActionChildren.contains(selected_i)) {
                ArrayList<URI_Item> children = getURIChildren(selected_i);
                
                for (URI_Item child_i : children) {
                    child_i.setInitCompLocation(new Point(child_i.getLocation()));
                    child_i.setInitCompSize(new Dimension(child_i.getSize()));
                }
                
                itemsForDragActionChildren.addAll(children);
                children = null;
            } else {
                itemsForOnlyResizeAction.add(selected_i);
            }
        }
    }
    
    /**
     * Returns the point that stays fixed: the item's own location for a move, otherwise the corner
     * or side opposite the dragged handle. For example, an item at (10,20) sized 100x50 gives
     * (110,70) for NW and (110,20) for SW; any other cursor type yields null.
     */
    private Point getFixedLocationForAction(URI_Item item) {
        Point initLocation = null;
        
        if (iMouseActionType == Cursor.MOVE_CURSOR) {
            initLocation = new Point(item.getLocation());
        } else if (iMouseActionType == Cursor.NW_RESIZE_CURSOR) {
            initLocation = new Point(item.getLocation().x + item.getSize().width, item.getLocation().y + item.getSize().height);
        } else if (iMouseActionType == Cursor.N_RESIZE_CURSOR || iMouseActionType == Cursor.NE_RESIZE_CURSOR) {
            initLocation = new Point(item.getLocation().x, item.getLocation().y + item.getSize().height);
        } else if (iMouseActionType == Cursor.E_RESIZE_CURSOR || iMouseActionType == Cursor.SE_RESIZE_CURSOR || iMouseActionType == Cursor.S_RESIZE_CURSOR) {
            initLocation = new Point(item.getLocation().x, item.getLocation().y);
        } else if (iMouseActionType == Cursor.SW_RESIZE_CURSOR || iMouseActionType == Cursor.W_RESIZE_CURSOR) {
            initLocation = new Point(item.getLocation().x + item.getSize().width, item.getLocation().y);
        }
        
        return initLocation;
    }
    
    /**
     * Compares every dragged item and child with its saved bounds and puts one location or size
     * edit per change into a single CompoundEdit. It then clears the saved bounds and drag state,
     * and registers the edit just when something changed.
     */
    public void stopItemMouseDragAction() {
        // Checking if a change has been applied
        CompoundEdit allEdits = new CompoundEdit();
        
        // This is the same list object as itemsForDragAction, so the children are appended to it;
        // the list is dropped a few lines below.
        ArrayList<URI_Item> allItemsUnderAction = itemsForDragAction;
        
        for (URI_Item child_i : itemsForDragActionChildren) {
            if (!allItemsUnderAction.contains(child_i)) {
                allItemsUnderAction.add(child_i);
            }
        }
        
        boolean bChangeApplied = false;
        
        for (URI_Item itemUnderAction_i : allItemsUnderAction) {
            // Any nonzero squared distance counts as a move.
            if (itemUnderAction_i.getLocation().distanceSq(itemUnderAction_i.getInitCompLocation()) > 0) {
                bChangeApplied = true;
                allEdits.addEdit(new UndoableLocationEdit(itemUnderAction_i, itemUnderAction_i.getInitCompLocation(), itemUnderAction_i.getLocation(), true));
            }
            if (itemUnderAction_i.getSize().width != itemUnderAction_i.getInitCompSize().width || itemUnderAction_i.getSize().height != itemUnderAction_i.getInitCompSize().height) {
                bChangeApplied = true;
                allEdits.addEdit(new UndoableSizeEdit(itemUnderAction_i, itemUnderAction_i.getInitCompSize(), itemUnderAction_i.getSize(), true));
            }
            // Saved bounds are cleared for every item, whether it changed or not.
            itemUnderAction_i.setInitCompLocation(null);
            itemUnderAction_i.setInitCompSize(null);
        }
        
        itemsForDragAction = null;
        itemsForDragActionChildren = null;
        // -1 marks the drag as finished for itemMouseDragAction.
        iMouseActionType = -1;
        pInitMouseRelToComp = null;
        listFixedActionLocations = null;
        
        URI_Builder_view.setMouseAction(URI_Builder_view.MouseAction.None);
        
        // Registering
        allEdits.end();
        // When nothing changed, the ended edit is dropped and properties are not reloaded.
        if (bChangeApplied) {
            registerNewUndoEvent(allEdits);
            loadProperties();
        }
    }
    
    /**
     * Puts every dragged item and child back to its saved location and size, then finishes through
     * stopItemMouseDragAction. It reads the drag lists, so it must follow
     * startItemMouseDragAction.
     */
    public void cancelItemMouseDragAction() {
        ArrayList<URI_Item> allItemsUnderAction = itemsForDragAction;
        
        for (URI_Item child_i : itemsForDragActionChildren) {
            if (!allItemsUnderAction.contains(child_i)) {
                allItemsUnderAction.add(child_i);
            }
        }
        
        for (URI_Item itemUnderAction_i : allItemsUnderAction) {
            if (itemUnderAction_i.getInitCompLocation() != null) {
                itemUnderAction_i.setNewLocation(itemUnderAction_i.getInitCompLocation());
            }
            if (itemUnderAction_i.getInitCompSize() != null) {
                itemUnderAction_i.setNewSize(itemUnderAction_i.getInitCompSize());
            }
        }
        
        stopItemMouseDragAction();
    }
    
    /**
     * Returns whether a drag is in progress. If one is, the mouse move is applied, and unless the
     * setting allows objects outside their bounds, each child's location and size are revalidated.
     */
    public boolean itemMouseDragAction(MouseEvent e) {
        boolean bBusy = iMouseActionType != -1;
        if (bBusy) {
            mouseDragAction(e);

            // Checking that the moved component keeps his childs inside his location
            if (itemsForDragActionChildren != null && !itemsForDragActionChildren.isEmpty()) {
                // Checking if objects are allowed out the bounds
                if (!Boolean.parseBoolean(URI_Properties_2.getProperty(URI_Properties_2.URIPropertiesFields.SettingObjectAllowedOutOfBounds))) {
                    for (URI_Item child_i : itemsForDragActionChildren) {
                        // Revalidating the location size and then checking for out of bounds
                        
                        Dimension tempInitSize = null;
                        // For a child that is also selected, the saved size is set to null during
                        // revalidation and restored afterwards, so stop and cancel still see the
                        // starting size.
                        if (itemsForOnlyResizeAction.contains(child_i)) {
                            tempInitSize = new Dimension(child_i.getInitCompSize());
                            child_i.setInitCompSize(null);
                        }
                        child_i.revalidateLocationSize();
                        if (tempInitSize != null) {
                            child_i.setInitCompSize(tempInitSize);
                        }
                    }
                }
            }
        }
        
        return bBusy;
    }

	private void mouseDragAction(MouseEvent e) {

		// The offset is total, not incremental. With a start point of (100,100) and a current
		// point of (130,90), mouseDiff is (30,-10).
		Point mouseDiff = new Point(e.getLocationOnScreen().x - pInitMouseRelToComp.x, e.getLocationOnScreen().y
				- pInitMouseRelToComp.y);

		for (int i = 0; i < itemsForDragAction.size(); i++) {

			URI_Item itemForDragAction_i = itemsForDragAction.get(i);

			Point fixedActionLocation = listFixedActionLocations.get(i);

			// Copies of the current location and size are the defaults. The E, SE and S branches
			// keep this location, and the move branch keeps this size.
			Point location = new Point(itemForDragAction_i.getLocation());

			Dimension size = new Dimension(itemForDragAction_i.getSize());

			Dimension sizeParentPanel = itemForDragAction_i.getParentComponent().getSize();

			if (iMouseActionType == Cursor.MOVE_CURSOR) {

				// Items registered as resize-only are left in place while the others move.
				if (!itemsForOnlyResizeAction.contains(itemForDragAction_i)) {

					location = new Point(fixedActionLocation.x + mouseDiff.x, fixedActionLocation.y + mouseDiff.y);

					if (!Boolean.parseBoolean(URI_Properties_2.getProperty(URI_Properties_2.URIPropertiesFields.SettingObjectAllowedOutOfBounds))) {

						// Keeps the item inside its parent. With a parent 400 wide, an item 50
						// wide and x=380, x becomes min(380,350)=350.
						location = new Point(Math.max(0, Math.min(location.x, sizeParentPanel.width - size.width)),
								Math.max(0, Math.min(location.y, sizeParentPanel.height - size.height)));

					}

				}

			} else if (iMouseActionType == Cursor.NW_RESIZE_CURSOR) {

				// Width grows as the mouse moves left. An initial width of 100 with
				// mouseDiff.x=-20 gives 120, never less than minCompSizeDim.
				int newSizeWidth = Math.max(itemForDragAction_i.getInitCompSize().width - mouseDiff.x,
						URI_Item.minCompSizeDim);

				int newSizeHeight = Math.max(itemForDragAction_i.getInitCompSize().height - mouseDiff.y,
						URI_Item.minCompSizeDim);

				size = new Dimension(newSizeWidth, newSizeHeight);

				size = itemForDragAction_i.getFixedRatioSize(size, ImageIconTools.FixedRatioTypes.FixedTangential);

				// The bottom-right corner stays at the fixed point. Fixed (300,200) with size
				// 120x80 gives a location of (180,120).
				location = new Point(fixedActionLocation.x - size.width, fixedActionLocation.y - size.height);

				if (!Boolean.parseBoolean(URI_Properties_2.getProperty(URI_Properties_2.URIPropertiesFields.SettingObjectAllowedOutOfBounds))) {

					// When the top-left corner is clamped to 0, the size shrinks so the anchored
					// edges stay put. Fixed x 100 with width 150 gives x -50, which becomes 0 with
					// width 100.
					location = new Point(Math.max(0, location.x), Math.max(0, location.y));

					size.width = fixedActionLocation.x - location.x;

					size.height = fixedActionLocation.y - location.y;

				}

			} else if (iMouseActionType == Cursor.N_RESIZE_CURSOR) {

				// Only the height follows the mouse; the width restarts from the initial size.
				int newSizeHeight = Math.max(itemForDragAction_i.getInitCompSize().height - mouseDiff.y,
						URI_Item.minCompSizeDim);

				size = new Dimension(itemForDragAction_i.getInitCompSize().width, newSizeHeight);

				size = itemForDragAction_i.getFixedRatioSize(size, ImageIconTools.FixedRatioTypes.FixedHeight);

				// The bottom edge stays at fixed.y, and the left edge stays at fixed.x.
				location = new Point(fixedActionLocation.x, fixedActionLocation.y - size.height);

				if (!Boolean.parseBoolean(URI_Properties_2.getProperty(URI_Properties_2.URIPropertiesFields.SettingObjectAllowedOutOfBounds))) {

					location.y = Math.max(0, location.y);

					size.height = fixedActionLocation.y - location.y;

				}

			} else if (iMouseActionType == Cursor.NE_RESIZE_CURSOR) {

				// Width grows to the right and height grows upward, with the left edge and bottom
				// edge anchored at the fixed point.
				int newSizeWidth = Math.max(itemForDragAction_i.getInitCompSize().width + mouseDiff.x,
						URI_Item.minCompSizeDim);

				int newSizeHeight = Math.max(itemForDragAction_i.getInitCompSize().height - mouseDiff.y,
						URI_Item.minCompSizeDim);

				size = new Dimension(newSizeWidth, newSizeHeight);

				size = itemForDragAction_i.getFixedRatioSize(size, ImageIconTools.FixedRatioTypes.FixedTangential);

				location = new Point(fixedActionLocation.x, fixedActionLocation.y - size.height);

				if (!Boolean.parseBoolean(URI_Properties_2.getProperty(URI_Properties_2.URIPropertiesFields.SettingObjectAllowedOutOfBounds))) {

					location.y = Math.max(0, location.y);

					size.height = fixedActionLocation.y - location.y;

					// The width is capped by the room right of location.x, but never below
					// minCompSizeDim.
					size.width = Math.max(URI_Item.minCompSizeDim, Math.min(size.width, sizeParentPanel.width
							- location.x));

				}

			} else if (iMouseActionType == Cursor.E_RESIZE_CURSOR) {

				// The location stays at the item's current one, so only the right edge moves.
				int newSizeWidth = Math.max(itemForDragAction_i.getInitCompSize().width + mouseDiff.x,
						URI_Item.minCompSizeDim);

				size = new Dimension(newSizeWidth, itemForDragAction_i.getInitCompSize().height);

				size = itemForDragAction_i.getFixedRatioSize(size, ImageIconTools.FixedRatioTypes.FixedWidth);

				if (!Boolean.parseBoolean(URI_Properties_2.getProperty(URI_Properties_2.URIPropertiesFields.SettingObjectAllowedOutOfBounds))) {

					// With a parent 400 wide and location.x 300, a width of 150 is cut to 100.
					size.width = Math.max(URI_Item.minCompSizeDim, Math.min(size.width, sizeParentPanel.width
							- location.x));

				}

			} else if (iMouseActionType == Cursor.SE_RESIZE_CURSOR) {

				// The top-left corner stays where it is; both the width and the height follow the
				// mouse.
				int newSizeWidth = Math.max(itemForDragAction_i.getInitCompSize().width + mouseDiff.x,
						URI_Item.minCompSizeDim);

				int newSizeHeight = Math.max(itemForDragAction_i.getInitCompSize().height + mouseDiff.y,
						URI_Item.minCompSizeDim);

				size = new Dimension(newSizeWidth, newSizeHeight);

				size = itemForDragAction_i.getFixedRatioSize(size, ImageIconTools.FixedRatioTypes.FixedTangential);

				if (!Boolean.parseBoolean(URI_Properties_2.getProperty(URI_Properties_2.URIPropertiesFields.SettingObjectAllowedOutOfBounds))) {

					size.width = Math.max(URI_Item.minCompSizeDim, Math.min(size.width, sizeParentPanel.width
							- location.x));

					size.height = Math.max(URI_Item.minCompSizeDim, Math.min(size.height, sizeParentPanel.height
							- location.y));

				}

			} else if (iMouseActionType == Cursor.S_RESIZE_CURSOR) {

				// The top edge stays fixed, and the height follows the vertical mouse offset.
				int newSizeHeight = Math.max(itemForDragAction_i.getInitCompSize().height + mouseDiff.y,
						URI_Item.minCompSizeDim);

				size = new Dimension(itemForDragAction_i.getInitCompSize().width, newSizeHeight);

				size = itemForDragAction_i.getFixedRatioSize(size, ImageIconTools.FixedRatioTypes.FixedHeight);

				if (!Boolean.parseBoolean(URI_Properties_2.getProperty(URI_Properties_2.URIPropertiesFields.SettingObjectAllowedOutOfBounds))) {

					size.height = Math.max(URI_Item.minCompSizeDim, Math.min(size.height, sizeParentPanel.height
							- location.y));

				}

			} else if (iMouseActionType == Cursor.SW_RESIZE_CURSOR) {

				// The right edge stays at fixed.x and the top edge stays at fixed.y, while the
				// width grows leftward.
				int newSizeWidth = Math.max(itemForDragAction_i.getInitCompSize().width - mouseDiff.x,
						URI_Item.minCompSizeDim);

				int newSizeHeight = Math.max(itemForDragAction_i.getInitCompSize().height + mouseDiff.y,
						URI_Item.minCompSizeDim);

				size = new Dimension(newSizeWidth, newSizeHeight);

				size = itemForDragAction_i.getFixedRatioSize(size, ImageIconTools.FixedRatioTypes.FixedTangential);

				location = new Point(fixedActionLocation.x - size.width, fixedActionLocation.y);

				if (!Boolean.parseBoolean(URI_Properties_2.getProperty(URI_Properties_2.URIPropertiesFields.SettingObjectAllowedOutOfBounds))) {

					location.x = Math.max(0, location.x);

					size.width = fixedActionLocation.x - location.x;

					size.height = Math.max(URI_Item.minCompSizeDim, Math.min(size.height, sizeParentPanel.height
							- location.y));

				}

			} else if (iMouseActionType == Cursor.W_RESIZE_CURSOR) {

				// The right edge stays at fixed.x, and the width grows as the mouse moves left.
				int newSizeWidth = Math.max(itemForDragAction_i.getInitCompSize().width - mouseDiff.x,
						URI_Item.minCompSizeDim);

				size = new Dimension(newSizeWidth, itemForDragAction_i.getInitCompSize().height);

				size = itemForDragAction_i.getFixedRatioSize(size, ImageIconTools.FixedRatioTypes.FixedWidth);

				location = new Point(fixedActionLocation.x - size.width, fixedActionLocation.y);

				if (!Boolean.parseBoolean(URI_Properties_2.getProperty(URI_Properties_2.URIPropertiesFields.SettingObjectAllowedOutOfBounds))) {

					location.x = Math.max(0, location.x);

					size.width = fixedActionLocation.x - location.x;

				}

			} else {

				// The item then keeps its current location and size through the setters below.
				System.out.println("unknown mouse cursor type: " + iMouseActionType + " for item " + itemForDragAction_i.getID());

			}

			itemForDragAction_i.setNewLocation(location);

			itemForDragAction_i.setNewSize(size);

			// Called only after both the location and the size have been set for this item.
			itemForDragAction_i.refresh();

		}

	}

	/**
	 * Collects the items to nudge and records each start location for undo. An item found among
	 * the children of an earlier selected item is skipped, so a child listed before its parent in
	 * the selection is still included.
	 */
	private void startKeyMoveSelectedItems() {

		itemsForKeyMoveAction = new ArrayList<URI_Item>();

		// Starts at 1, so the increment in applyKeyMoveSelectedItems makes the first step use
		// keyMoveOffset 2.
		keyMoveOffset = 1;

		ArrayList<URI_Item> children = new ArrayList<URI_Item>();

		for (URI_Item selected_i : selectedURIItems) {

			if (!children.contains(selected_i)) {

				itemsForKeyMoveAction.add(selected_i);

				selected_i.setInitCompLocation(new Point(selected_i.getLocation()));

				ArrayList<URI_Item> sub_children = getURIChildren(selected_i);

				children.addAll(sub_children);

				sub_children = null;

			}

		}

		children = null;

	}

	/**
	 * Moves every key-move item one step in the arrow direction and starts a key move on the first
	 * call. Keys other than the arrows leave locations unchanged but still refresh the items.
	 */
	public void applyKeyMoveSelectedItems(KeyEvent e) {

		if (selectedURIItems.isEmpty()) {

			return;

		}

		if (itemsForKeyMoveAction == null) {

			startKeyMoveSelectedItems();

		}

		keyMoveOffset++;

		// Uses integer division, so the step grows with repeats: keyMoveOffset 2 to 9 gives 1, 10
		// to 19 gives 2, and 40 or more is capped at 5.
		int offset = Math.min((int) Math.floor(1 + (keyMoveOffset / 10)), 5);

		for (URI_Item item_i : itemsForKeyMoveAction) {

			Point location = item_i.getLocation();

			if ((e.getKeyCode() == KeyEvent.VK_UP) || (e.getKeyCode() == KeyEvent.VK_KP_UP)) {

				location.y -= offset;

			} else if ((e.getKeyCode() == KeyEvent.VK_DOWN) || (e.getKeyCode() == KeyEvent.VK_KP_DOWN)) {

				location.y += offset;

			} else if ((e.getKeyCode() == KeyEvent.VK_LEFT) || (e.getKeyCode() == KeyEvent.VK_KP_LEFT)) {

				location.x -= offset;

			} else if ((e.getKeyCode() == KeyEvent.VK_RIGHT) || (e.getKeyCode() == KeyEvent.VK_KP_RIGHT)) {

				location.x += offset;

			}

			item_i.setNewLocation(location);

			item_i.refresh();

		}

	}

	/**
	 * Turns the finished key move into one undo step, then resets the state whether or not
	 * anything moved.
	 */
	public void stopKeyMoveSelectedItem() {

		if ((itemsForKeyMoveAction != null) && (!itemsForKeyMoveAction.isEmpty())) {

			CompoundEdit allEdits = new CompoundEdit();

			boolean bChanged = false;

			for (int i = 0; i < itemsForKeyMoveAction.size(); i++) {

				URI_Item item_i = itemsForKeyMoveAction.get(i);

				// Only items whose location differs from the one recorded at the start get an
				// edit.
				if (item_i.getLocation().distanceSq(item_i.getInitCompLocation()) > 0) {

					bChanged = true;

					allEdits
							.addEdit(new UndoableLocationEdit(item_i, item_i.getInitCompLocation(), item_i
									.getLocation(), true));

				}

			}

			// The compound edit must be ended before it can be undone as a unit.
			allEdits.end();

			if (bChanged) {

				registerNewUndoEvent(allEdits);

				loadProperties();

			}

		}

		itemsForKeyMoveAction = null;

		keyMoveOffset = 0;

	}

	/**
	 * Sets the enabled state of each popup entry from the current selection and copy buffer, then
	 * shows the menu at the mouse point.
	 */
	public void triggerURIItemPopup(MouseEvent e) {

		JPopupMenu rightMouseMenu = view.getMousePopupMenu();

		Component[] comps = rightMouseMenu.getComponents();

		selector.setEnable(false);

		boolean bCopyDelete = !selectedURIItems.isEmpty();
		boolean bPaste = (copiedURIItems != null) && !copiedURIItems.isEmpty();
		boolean bGroup = false;
		boolean bUngroup = false;
		boolean bToFront = false;
		boolean bToBack = false;
		boolean bAlign = false;
		// Distribute needs at least three selected items.
		boolean bDistribute = (selectedURIItems.size() > 2);

		if ((selectedURIItems != null) && (!selectedURIItems.isEmpty())) {

			URI_Group commonGroup = selectedURIItems.get(0).getGroup();

			bUngroup = (commonGroup != null);

			if (selectedURIItems.size() > 1) {

				// more than one selection:
				// -> allow group action
				// -> allow align action depending on type
				// -> allow to-front and to-back action
				bToFront = true;
				bToBack = true;
				bGroup = (commonGroup == null);
				bAlign = true;

				// This runs only while the reference group is non-null. A differing group enables
				// Group and disables Ungroup; if all items share one group, Group stays off and
				// Ungroup stays on.
				for (int i = 1; (i < selectedURIItems.size()) && (commonGroup != null); i++) {

					if (selectedURIItems.get(i).getGroup() != commonGroup) {

						bGroup = true;
						bUngroup = false;
						commonGroup = null;

						break;

					}

				}

				if (view.getCurrentAlignToType() == URI_Item.AlignToType.Parent) {

					// in Type.Parent mode, all selected items have to have:
					// - the same parent (group or mainscreen)
					// - or not be in a group
					String commonGroupParent = null;

					// Items outside any group are ignored. All grouped items must return equal
					// getParent values, or Align is disabled.
					for (URI_Item item_i : selectedURIItems) {

						if (!item_i.isInGroup()) {

							continue;

						}

						if (commonGroupParent == null) {

							commonGroupParent = item_i.getParent();

						} else {

							if (!item_i.getParent().equals(commonGroupParent)) {

								bAlign = false;

								break;

							}

						}

					}

				} else if ((view.getCurrentAlignToType() == URI_Item.AlignToType.Selection)
						|| (view.getCurrentAlignToType() == URI_Item.AlignToType.FirstSelected)
						|| (view.getCurrentAlignToType() == URI_Item.AlignToType.LastSelected)) {

					// in these modes, all selected items have to NOT share a group
					bAlign = (commonGroup == null);

				}

			} else {

				// one uri item selected:
				// -> no group action
				// -> show to-front and to-back action, only if not at lowest resp. highest layer
				// -> allow align action in parent or mainscreen mode
				bToFront = (selectedURIItems.get(0).getLayerPosition() > 0);

				JComponent comp = selectedURIItems.get(0).getComponent();

				JComponent parentComp = selectedURIItems.get(0).getParentComponent();

				if (parentComp instanceof JLayeredPane) {

					// ToBack is enabled while the position is below the last index in the item's
					// layer. With 3 components in the layer, position 1 allows it and position 2
					// does not.
					bToBack = ((selectedURIItems.get(0).getLayerPosition() >= 0) && (selectedURIItems
							.get(0)
							.getLayerPosition() < (((JLayeredPane) parentComp).getComponentCountInLayer(JLayeredPane
							.getLayer(comp)) - 1)));

				} else {

					bToBack = ((selectedURIItems.get(0).getLayerPosition() >= 0) && (selectedURIItems.get(0)
							.getLayerPosition() < (parentComp.getComponentCount() - 1)));

				}

				bAlign = ((view.getCurrentAlignToType() == URI_Item.AlignToType.Parent) || (view.getCurrentAlignToType() == URI_Item.AlignToType.MainScreen));

			}

		}

		for (Component comp_i : comps) {

			if (!(comp_i instanceof JMenuItem)) {

				continue;

			}

			// Entries are matched by component name, so every JMenuItem in the popup needs a
			// non-null name.
			if ((comp_i.getName().equals("Copy")) || (comp_i.getName().equals("Delete"))) {

				comp_i.setEnabled(bCopyDelete);

			} else if (comp_i.getName().equals("Paste")) {

				comp_i.setEnabled(bPaste);

			} else if (comp_i.getName().equals("Group")) {

				comp_i.setEnabled(bGroup);

			} else if (comp_i.getName().equals("Ungroup")) {

				comp_i.setEnabled(bUngroup);

			} else if (comp_i.getName().equals("ToFront")) {

				comp_i.setEnabled(bToFront);

			} else if (comp_i.getName().equals("ToBack")) {

				comp_i.setEnabled(bToBack);

			} else if (comp_i.getName().equals("Align")) {

				comp_i.setEnabled(bAlign);

				Component[] alignMenuComponents = ((JMenu) comp_i).getMenuComponents();

				for (Component comp_j : alignMenuComponents) {

					if (comp_j instanceof JTextArea) {

						JTextArea textComp = (JTextArea) comp_j;

						// Keeps the text up to the colon plus one more character and appends the
						// current mode, so "Align to: Parent" keeps "Align to: ". Without a colon,
						// only the first character is kept.
						textComp.setText(textComp.getText().substring(0, textComp.getText().indexOf(":") + 2)
								+ view.getCurrentAlignToTypeAsString());

						break;

					}

				}

			} else if (comp_i.getName().equals("Distribute")) {

				comp_i.setEnabled(bDistribute);

			}

		}

		// Re-enabled before the menu opens.
		selector.setEnable(true);

		rightMouseMenu.show(e.getComponent(), e.getX(), e.getY());

	}

	/**
	 * Empties both selection lists, the selector and the tree selection, then reloads the
	 * properties and toolbar so they show no selection.
	 */
	public void clearSelection() {

		if (selectedURIItems != null) {

			selectedURIItems.clear();
			selectionOrderURIItems.clear();

		}

		selector.clearSelection();

		clearTreeSelection();

		loadProperties();

		updateToolbar();

	}

	/**
	 * Returns early unless the license is valid or valid for free. The work runs as a named task,
	 * and no second task is queued while one with this name is present. The task reads the
	 * selection at the time it runs.
	 */
	public void updateToolbar() {

		if (!URI_License.isValid() && !URI_License.isValidForFree()) {

			return;

		}

		String taskName = "updateToolbar method";

		if (TaskManager.contains(taskName)) {

			return;

		}

		TaskManager.addTask(new Task(taskName, new Runnable() {

			@Override
			public void run() {

				updateUndoRedoButtons();

				updateAlignDistributeToolbar();

				if ((selectedURIItems != null) && (!selectedURIItems.isEmpty())) {

					view.setCopyEnabled(true);
					view.setDeleteEnabled(true);

					boolean bToFront = false;
					boolean bToBack = false;
					URI_Group commonGroup = selectedURIItems.get(0).getGroup();
					boolean bGroup = false;
					boolean bUngroup = (commonGroup != null);

					if (selectedURIItems.size() > 1) {

						bToFront = true;
						bToBack = true;

						for (int i = 1; i < selectedURIItems.size(); i++) {

							// Unlike the popup, an ungrouped first item also enables Group here
							// once a second item exists.
							if ((commonGroup == null) || (selectedURIItems.get(i).getGroup() != commonGroup)) {

								bGroup = true;
								bUngroup = false;

								break;

							}

						}

					} else {

						JComponent comp = selectedURIItems.get(0).getComponent();

						// The parent is taken from the Swing hierarchy. A parent that is neither a
						// layered pane nor a JPanel turns both layer buttons off.
						JComponent parentComp = (JComponent) comp.getParent();

						bToFront = (selectedURIItems.get(0).getLayerPosition() > 0);

						if (parentComp instanceof JLayeredPane) {

							bToBack = ((selectedURIItems.get(0).getLayerPosition() >= 0) && (selectedURIItems
									.get(0)
									.getLayerPosition() < (((JLayeredPane) parentComp).getComponentCountInLayer(JLayeredPane
									.getLayer(comp)) - 1)));

						} else if (parentComp instanceof JPanel) {

							bToBack = ((selectedURIItems.get(0).getLayerPosition() >= 0) && (selectedURIItems.get(0)
									.getLayerPosition() < (parentComp.getComponentCount() - 1)));

						} else {

							bToFront = false;
							bToBack = false;

						}

					}

					view.setBringToFrontEnabled(bToFront);
					view.setBringToBackEnabled(bToBack);
					view.setGroupEnabled(bGroup);
					view.setUngroupEnabled(bUngroup);

				} else {

					view.setCopyEnabled(false);
					view.setDeleteEnabled(false);
					view.setBringToFrontEnabled(false);
					view.setBringToBackEnabled(false);
					view.setGroupEnabled(false);
					view.setUngroupEnabled(false);

				}

				// Paste follows the copy buffer, independent of the selection.
				if ((copiedURIItems != null) && (!copiedURIItems.isEmpty())) {

					view.setPasteEnabled(true);

				} else {

					view.setPasteEnabled(false);

				}

			}

		}));

	}

    /**
     * Chooses both toolbar states from the selection size and the align-to mode. Nothing selected
     * disables both. One item enables alignment only for Parent or MainScreen and never enables
     * distribution. Two or more items enable alignment by mode-specific group rules.
     */
    public void updateAlignDistributeToolbar() {
        // A null list is treated the same as an empty one, so both buttons end up disabled.
        if (selectedURIItems != null && !selectedURIItems.isEmpty()) {
            if (selectedURIItems.size() > 1) {
                boolean bAlignEnable = true;
                // check if there are common parent for items
                if (view.getCurrentAlignToType() == URI_Item.AlignToType.Parent) {
                    // Holds the parent name of the first grouped item. Ungrouped items are skipped
                    // entirely, so a mix of loose items and one group's members stays enabled.
                    String commonGroupParent = null;
                    for (URI_Item item_i : selectedURIItems) {
                        if (item_i.isInGroup()) {
                            if (commonGroupParent == null) {
                                commonGroupParent = item_i.getParent();
                            } else {
                                // Parent names are compared with equals, so two grouped items with
                                // different parents turn alignment off. The break leaves
                                // bAlignEnable false.
                                if (!item_i.getParent().equals(commonGroupParent)) {
                                    bAlignEnable = false;
                                    break;
                                }
                            }
                        }
                    }
                } else if (view.getCurrentAlignToType() == URI_Item.AlignToType.Selection // select the top, bottom etc. on the items' edge
                        || view.getCurrentAlignToType() == URI_Item.AlignToType.FirstSelected //   relative to first selected item
                        || view.getCurrentAlignToType() == URI_Item.AlignToType.LastSelected) { //   relative to last selected item.
                    // check if the selected items are in the same group. If yes, no alignment is supported
                    URI_Group commonGroup = selectedURIItems.get(0).getGroup();
                    // If the first item has no group, commonGroup starts as null, the loop never
                    // runs, and alignment stays enabled. Groups are compared by reference, not by
                    // equals.
                    for (int i = 1; i < selectedURIItems.size() && commonGroup != null; i++) {
                        if (selectedURIItems.get(i).getGroup() != commonGroup) {
                            commonGroup = null;
                            break;
                        }
                    }
                    bAlignEnable = commonGroup == null; // enabled unless all items share one group
                }
                // For MainScreen with several items, no branch above changes bAlignEnable, so
                // alignment stays enabled.
                view.setToolbarAlignmentEnabled(bAlignEnable);

                // for distribution - minimum of 3 components
                if (selectedURIItems.size() > 2) {
                    view.setToolbarDistributeEnabled(true);
                } else {
                    view.setToolbarDistributeEnabled(false);
                }
            } else { // single item
                // alignment is available if align-to type is set to: "Parent" or "Main Screen"
                if (view.getCurrentAlignToType() == URI_Item.AlignToType.Parent || view.getCurrentAlignToType() == URI_Item.AlignToType.MainScreen) {
                    view.setToolbarAlignmentEnabled(true);
                } else {
                    view.setToolbarAlignmentEnabled(false);
                }
                // A single item has nothing to space against, so distribution is always off here.
                view.setToolbarDistributeEnabled(false);
            }
        } else {    // no items selected
            view.setToolbarAlignmentEnabled(false);
            view.setToolbarDistributeEnabled(false);
        }
    }

    /**
     * Works in three passes. The first collects one target per selection, with groups counted
     * once, and records each target's relevant edge. The second picks the line to align to from
     * the mode. The third moves each target onto that line and records undo edits. Any align or
     * align-to value not handled makes the method return before anything moves.
     */
    public void alignSelectedItems(URI_Item.AlignTypes alignType, URI_Item.AlignToType alignToType) {
        if (selectedURIItems.isEmpty()) {
            return;
        }
        // create an ArrayList of items and groups
        // for items - keep only selected. for groups - take the group, not its items
        ArrayList<Object> selectedObjects = new ArrayList<>();
        // Walking the selection-order list keeps the first and last entries meaningful for
        // FirstSelected and LastSelected. A group takes the position of the first of its items to
        // be selected.
        for (URI_Item item_i : selectionOrderURIItems) {
            URI_Group objGroup = item_i.getGroup();
            Object selectedObj = objGroup == null ? item_i : objGroup;
            // Stops a group from being added once per member item. For example, picking two items
            // of group G and then item A gives the list [G, A].
            if (!selectedObjects.contains(selectedObj)) {
                selectedObjects.add(selectedObj);
            }
        }

        // get positions array of items or groups
        int[] posArray = new int[selectedObjects.size()];
        // get the new location val array in case of alignToType : Parent
        int[] newLocValues = new int[posArray.length];

        // - get positions
        int i = 0;
        for (Object selectedObject : selectedObjects) {
            URI_Item selectedItem = null;
            Rectangle bounds;
            // A group is measured by its own bounds; an item is measured by its absolute location
            // and size, so both kinds sit in the same panel coordinates.
            if (selectedObject instanceof URI_Group) {
                bounds = ((URI_Group) selectedObject).getBounds();
            } else {    // URI Item
                selectedItem = (URI_Item) selectedObject;
                bounds = new Rectangle(selectedItem.getAbsoluteLocation().x, selectedItem.getAbsoluteLocation().y,
                        selectedItem.getSize().width, selectedItem.getSize().height);
            }

            // locate alignment location
            if (alignType == URI_Item.AlignTypes.Top) {
                // Centres use integer division. For example, y = 10 and height 25 give a YCenter
                // of 10 + 12 = 22.
                posArray[i] = bounds.y;
            } else if (alignType == URI_Item.AlignTypes.YCenter) {
                posArray[i] = bounds.y + bounds.height / 2;
            } else if (alignType == URI_Item.AlignTypes.Bottom) {
                posArray[i] = bounds.y + bounds.height;
            } else if (alignType == URI_Item.AlignTypes.Leading) {
                posArray[i] = bounds.x;
            } else if (alignType == URI_Item.AlignTypes.XCenter) {
                posArray[i] = bounds.x + bounds.width / 2;
            } else if (alignType == URI_Item.AlignTypes.Trailing) {
                posArray[i] = bounds.x + bounds.width;
            } else {
                return;
            }
            if (alignToType == URI_Item.AlignToType.Parent) {
                // get the parent's bounds and set the new absolute location
                if (selectedObject instanceof URI_Group) {
                    // For a group, the parent of its first item stands for the whole group's
                    // parent.
                    selectedItem = ((URI_Group) selectedObject).getItems().get(0);
                }
                if (alignType == URI_Item.AlignTypes.Top) {
                    // Each target gets its own parent line stored in newLocValues at the same
                    // index, because different targets can have different parents.
                    newLocValues[i] = URI_Item.getAbsoluteLocation(selectedItem.getParentComponent()).y;
                } else if (alignType == URI_Item.AlignTypes.Leading) {
                    newLocValues[i] = URI_Item.getAbsoluteLocation(selectedItem.getParentComponent()).x;
                } else if (alignType == URI_Item.AlignTypes.YCenter) {
                    newLocValues[i] = URI_Item.getAbsoluteLocation(selectedItem.getParentComponent()).y + selectedItem.getParentComponent().getSize().height / 2;
                } else if (alignType == URI_Item.AlignTypes.XCenter) {
                    newLocValues[i] = URI_Item.getAbsoluteLocation(selectedItem.getParentComponent()).x + selectedItem.getParentComponent().getSize().width / 2;
                } else if (alignType == URI_Item.AlignTypes.Bottom) {
                    newLocValues[i] = URI_Item.getAbsoluteLocation(selectedItem.getParentComponent()).y + selectedItem.getParentComponent().getSize().height;
                } else if (alignType == URI_Item.AlignTypes.Trailing) {
                    newLocValues[i] = URI_Item.getAbsoluteLocation(selectedItem.getParentComponent()).x + selectedItem.getParentComponent().getSize().width;
                } else {
                    return;
                }
            }
            i++;
        }

        // get the value to be aligned by
        int newLocVal;      // in case of alignToType: Parent set at start of each loop
        // Worked Selection example for Top with y values 10, 30 and 50: min gives 10. For YCenter
        // with centres 20, 40 and 63, the average 41.0 is truncated to 41.
        switch (alignToType) {
            case Selection:
                if (alignType == URI_Item.AlignTypes.Top || alignType == URI_Item.AlignTypes.Leading) {
                    newLocVal = Arrays.stream(posArray).min().getAsInt();
                } else if (alignType == URI_Item.AlignTypes.YCenter || alignType == URI_Item.AlignTypes.XCenter) {
                    newLocVal = (int) Arrays.stream(posArray).average().getAsDouble();
                } else if (alignType == URI_Item.AlignTypes.Bottom || alignType == URI_Item.AlignTypes.Trailing) {
                    newLocVal = Arrays.stream(posArray).max().getAsInt();
                } else {
                    return;
                }
                break;
            case FirstSelected:
                // posArray follows the selectedObjects order, so index 0 is the earliest picked
                // item or group.
                newLocVal = posArray[0];
                break;
            case LastSelected:
                newLocVal = posArray[posArray.length - 1];
                break;
            case Parent:
                // This value is only a placeholder so newLocVal is definitely assigned. The real
                // per-target value is taken from newLocValues inside the loop.
                newLocVal = 0;  // in case of alignToType: Parent set at start of each loop
                break;
            case MainScreen:
                // Main screen coordinates start at 0, so Top and Leading align to 0, and the far
                // edges use the result panel's size.
                if (alignType == URI_Item.AlignTypes.Top || alignType == URI_Item.AlignTypes.Leading) {
                    newLocVal = 0;
                } else if (alignType == URI_Item.AlignTypes.YCenter) {
                    newLocVal = view.getResultPanel().getSize().height / 2;
                } else if (alignType == URI_Item.AlignTypes.XCenter) {
                    newLocVal = view.getResultPanel().getSize().width / 2;
                } else if (alignType == URI_Item.AlignTypes.Bottom) {
                    newLocVal = view.getResultPanel().getSize().height;
                } else if (alignType == URI_Item.AlignTypes.Trailing) {
                    newLocVal = view.getResultPanel().getSize().width;
                } else {
                    return;
                }
                break;
            default:
                System.out.println("unknown case in alignSelectedItems for alignToType: " + alignToType);
                return;
        }

        // do the needed alignment
        CompoundEdit allEdits = new CompoundEdit();
        for (i = 0; i < selectedObjects.size(); i++) {
            Object selectedObject = selectedObjects.get(i);

            if (alignToType == URI_Item.AlignToType.Parent) {
                newLocVal = newLocValues[i];
            }

            // Bounds are read again rather than reused from the first pass, because earlier
            // targets have already moved by the time this one is placed.
            Rectangle bounds;   // absolute object borders location and size
            if (selectedObject instanceof URI_Group) {
                bounds = ((URI_Group) selectedObject).getBounds();
            } else {
                bounds = new Rectangle(((URI_Item) selectedObject).getAbsoluteLocation().x, ((URI_Item) selectedObject).getAbsoluteLocation().y,
                        ((URI_Item) selectedObject).getSize().width, ((URI_Item) selectedObject).getSize().height);
            }
            Point newAbsoluteLocation;
            if (alignType == URI_Item.AlignTypes.Top) {
                // The new point is the top-left corner. For example, Bottom with newLocVal 100 and
                // height 30 puts y at 70.
                newAbsoluteLocation = new Point(bounds.x, newLocVal);
            } else if (alignType == URI_Item.AlignTypes.YCenter) {
                newAbsoluteLocation = new Point(bounds.x, newLocVal - bounds.height / 2);
            } else if (alignType == URI_Item.AlignTypes.Bottom) {
                newAbsoluteLocation = new Point(bounds.x, newLocVal - bounds.height);
            } else if (alignType == URI_Item.AlignTypes.Leading) {
                newAbsoluteLocation = new Point(newLocVal, bounds.y);
            } else if (alignType == URI_Item.AlignTypes.XCenter) {
                newAbsoluteLocation = new Point(newLocVal - bounds.width / 2, bounds.y);
            } else if (alignType == URI_Item.AlignTypes.Trailing) {
                newAbsoluteLocation = new Point(newLocVal - bounds.width, bounds.y);
            } else {
                return;
            }

            if (selectedObject instanceof URI_Group) {
                ArrayList<URI_Item> groupItems = ((URI_Group) selectedObject).getItems();
                // Relative locations are saved before the group moves, so each member's real
                // change can be compared afterwards.
                ArrayList<Point> oldLocations = new ArrayList<>();
                for (int j = 0; j < groupItems.size(); j++) {
                    oldLocations.add(groupItems.get(j).getLocation());
                }
                ((URI_Group) selectedObject).setAbsoluteLocation(newAbsoluteLocation);
                for (int j = 0; j < groupItems.size(); j++) {
                    // The setting is read again for every item. Unless out-of-bounds placement is
                    // allowed, revalidateLocationSize may pull the item back, so the recorded new
                    // location is the final one.
                    if (!Boolean.parseBoolean(URI_Properties_2.getProperty(URI_Properties_2.URIPropertiesFields.SettingObjectAllowedOutOfBounds))) {
                        groupItems.get(j).revalidateLocationSize(); // do not allow item out of bounds
                    }
                    Point oldLocation = oldLocations.get(j);
                    Point newLocation = groupItems.get(j).getLocation();
                    // Items whose final location did not change add no edit. A CompoundEdit with
                    // no child edits reports an empty presentation name, which
                    // registerNewUndoEvent then ignores.
                    if (newLocation.distanceSq(oldLocation) > 0) {
                        allEdits.addEdit(new UndoableLocationEdit(groupItems.get(j), oldLocation, newLocation, true));
                    }
                }
            } else {    // URI item
                URI_Item selectedItem = (URI_Item) selectedObject;
                // Old and new values are both relative locations from getLocation, even though the
                // move itself is given in absolute coordinates.
                Point oldLocation = selectedItem.getLocation();
                selectedItem.setNewAbsoluteLocation(newAbsoluteLocation);
                if (!Boolean.parseBoolean(URI_Properties_2.getProperty(URI_Properties_2.URIPropertiesFields.SettingObjectAllowedOutOfBounds))) {
                    selectedItem.revalidateLocationSize(); // do not allow item out of bounds
                }
                Point newLocation = selectedItem.getLocation();
                if (newLocation.distanceSq(oldLocation) > 0) {
                    allEdits.addEdit(new UndoableLocationEdit(selectedItem, oldLocation, newLocation, true));
                }
            }
        }
        // end() closes the compound edit so it can be undone and redone as one unit.
        allEdits.end();
        registerNewUndoEvent(allEdits);
        // Properties are reloaded after the move so the displayed values match the new locations.
        loadProperties();
    }

    /**
     * Insertion-sorts the selected items along the chosen axis, then finds the total span and the
     * even step. It then places items 1 to n-1 one after another from the first item's edge; the
     * first item never moves. Only individual items are handled here, not whole groups.
     */
    public void distributeSelectedItems(URI_Item.DistributeTypes distributeType) {
        if (selectedURIItems.isEmpty()) {
            return;
        }
        // sort the items according distribution type
        ArrayList<URI_Item> sortedItems = new ArrayList<>();
        // Insertion sort: each item goes before the first sorted item whose key is strictly
        // greater. Items with equal keys keep their order from selectedURIItems.
        for (URI_Item selectedItem : selectedURIItems) {
            int index = -1;
            for (int i = 0; i < sortedItems.size(); i++) {
                URI_Item item_i = sortedItems.get(i);
                // get positions to compare for item and the current item in the list
                int currPos, pos_i;
                if (distributeType == URI_Item.DistributeTypes.LeftEdge) {
                    currPos = selectedItem.getAbsoluteLocation().x;
                    pos_i = item_i.getAbsoluteLocation().x;
                } else if (distributeType == URI_Item.DistributeTypes.XCenter) {
                    currPos = selectedItem.getAbsoluteLocation().x + selectedItem.getSize().width / 2;
                    pos_i = item_i.getAbsoluteLocation().x + item_i.getSize().width / 2;
                } else if (distributeType == URI_Item.DistributeTypes.RightEdge) {
                    currPos = selectedItem.getAbsoluteLocation().x + selectedItem.getSize().width;
                    pos_i = item_i.getAbsoluteLocation().x + item_i.getSize().width;
                } else if (distributeType == URI_Item.DistributeTypes.HorizontalGap) {
                    // Gap modes sort by centre, though only the edges and widths are used later.
                    currPos = selectedItem.getAbsoluteLocation().x + selectedItem.getSize().width / 2;
                    pos_i = item_i.getAbsoluteLocation().x + item_i.getSize().width / 2;
                } else if (distributeType == URI_Item.DistributeTypes.TopEdge) {
                    currPos = selectedItem.getAbsoluteLocation().y;
                    pos_i = item_i.getAbsoluteLocation().y;
                } else if (distributeType == URI_Item.DistributeTypes.YCenter) {
                    currPos = selectedItem.getAbsoluteLocation().y + selectedItem.getSize().height / 2;
                    pos_i = item_i.getAbsoluteLocation().y + item_i.getSize().height / 2;
                } else if (distributeType == URI_Item.DistributeTypes.BottomEdge) {
                    currPos = selectedItem.getAbsoluteLocation().y + selectedItem.getSize().height;
                    pos_i = item_i.getAbsoluteLocation().y + item_i.getSize().height;
                } else if (distributeType == URI_Item.DistributeTypes.VerticalGap) {
                    currPos = selectedItem.getAbsoluteLocation().y + selectedItem.getSize().height / 2;
                    pos_i = item_i.getAbsoluteLocation().y + item_i.getSize().height / 2;
                } else {
                    return;
                }
                if (currPos < pos_i) {
                    index = i;
                    break;
                }
            }
            // If no larger key was found, the item goes to the end of the list.
            index = index != -1 ? index : sortedItems.size();
            sortedItems.add(index, selectedItem);
        }

        // get the ranges according the distribution type
        int min, max;
        if (distributeType == URI_Item.DistributeTypes.LeftEdge) {
            min = sortedItems.get(0).getAbsoluteLocation().x;
            max = sortedItems.get(sortedItems.size() - 1).getAbsoluteLocation().x;
        } else if (distributeType == URI_Item.DistributeTypes.XCenter) {
            min = sortedItems.get(0).getAbsoluteLocation().x + sortedItems.get(0).getSize().width / 2;
            max = sortedItems.get(sortedItems.size() - 1).getAbsoluteLocation().x + sortedItems.get(sortedItems.size() - 1).getSize().width / 2;
        } else if (distributeType == URI_Item.DistributeTypes.RightEdge) {
            min = sortedItems.get(0).getAbsoluteLocation().x + sortedItems.get(0).getSize().width;
            max = sortedItems.get(sortedItems.size() - 1).getAbsoluteLocation().x + sortedItems.get(sortedItems.size() - 1).getSize().width;
        } else if (distributeType == URI_Item.DistributeTypes.HorizontalGap) {
            // For gap modes, max is the full extent from the first item's left edge to the last
            // item's right edge, and min is the sum of all widths. For example, items at x 0, 30
            // and 80 with widths 20, 10 and 20 give max 100 and min 50.
            max = sortedItems.get(sortedItems.size() - 1).getAbsoluteLocation().x + sortedItems.get(sortedItems.size() - 1).getSize().width - sortedItems.get(0).getAbsoluteLocation().x;
            min = 0;
            for (URI_Item item_i : sortedItems) {
                min += item_i.getSize().width;
            }
        } else if (distributeType == URI_Item.DistributeTypes.TopEdge) {
            min = sortedItems.get(0).getAbsoluteLocation().y;
            max = sortedItems.get(sortedItems.size() - 1).getAbsoluteLocation().y;
        } else if (distributeType == URI_Item.DistributeTypes.YCenter) {
            min = sortedItems.get(0).getAbsoluteLocation().y + sortedItems.get(0).getSize().height / 2;
            max = sortedItems.get(sortedItems.size() - 1).getAbsoluteLocation().y + sortedItems.get(sortedItems.size() - 1).getSize().height / 2;
        } else if (distributeType == URI_Item.DistributeTypes.BottomEdge) {
            min = sortedItems.get(0).getAbsoluteLocation().y + sortedItems.get(0).getSize().height;
            max = sortedItems.get(sortedItems.size() - 1).getAbsoluteLocation().y + sortedItems.get(sortedItems.size() - 1).getSize().height;
        } else if (distributeType == URI_Item.DistributeTypes.VerticalGap) {
            max = sortedItems.get(sortedItems.size() - 1).getAbsoluteLocation().y + sortedItems.get(sortedItems.size() - 1).getSize().height - sortedItems.get(0).getAbsoluteLocation().y;
            min = 0;
            for (URI_Item item_i : sortedItems) {
                min += item_i.getSize().height;
            }
        } else {
            return;
        }
        // get the separation value
        double sep = (max - min) / (double) (sortedItems.size() - 1);

        // do the distribution
        CompoundEdit allEdits = new CompoundEdit();
        // Tracks the new left or top coordinate of the previous item as a double, so fractional
        // steps build up before each cast to int.
        double prevPos = 0; // edge position of the previous item
        // set the position for the first item
        if (distributeType == URI_Item.DistributeTypes.LeftEdge || distributeType == URI_Item.DistributeTypes.XCenter
                || distributeType == URI_Item.DistributeTypes.RightEdge || distributeType == URI_Item.DistributeTypes.HorizontalGap) {
            prevPos = sortedItems.get(0).getAbsoluteLocation().x;
        } else {
            prevPos = sortedItems.get(0).getAbsoluteLocation().y;
        }
        // Each position is built from the previous item's new edge, not from the first item plus i
        // times sep. In the gap example, item 1 gets x = 0 + 20 + 25 = 45 and item 2 gets x = 45 +
        // 10 + 25 = 80.
        for (int i = 1; i < sortedItems.size(); i++) {
            URI_Item prevItem = sortedItems.get(i - 1);
            URI_Item item_i = sortedItems.get(i);

            Point newAbsoluteLocation;
            Point oldLocation = item_i.getLocation();
            if (distributeType == URI_Item.DistributeTypes.LeftEdge) {
                prevPos += sep;
                newAbsoluteLocation = new Point((int) prevPos, item_i.getAbsoluteLocation().y);
            } else if (distributeType == URI_Item.DistributeTypes.XCenter) {
                // Moves from the previous item's centre by sep and back by half the current width.
                // For example, a first item at x 0 with width 20 has centre 10; with sep 45, an
                // item of width 10 lands at x = 0 + 10 + 45 - 5 = 50.
                prevPos = prevPos + prevItem.getSize().width / 2 + sep - item_i.getSize().width / 2;
                newAbsoluteLocation = new Point((int) prevPos, item_i.getAbsoluteLocation().y);
            } else if (distributeType == URI_Item.DistributeTypes.RightEdge) {
                prevPos = prevPos + prevItem.getSize().width + sep - item_i.getSize().width;
                newAbsoluteLocation = new Point((int) prevPos, item_i.getAbsoluteLocation().y);
            } else if (distributeType == URI_Item.DistributeTypes.HorizontalGap) {
                prevPos = prevPos + prevItem.getSize().width + sep;
                newAbsoluteLocation = new Point((int) prevPos, item_i.getAbsoluteLocation().y);
            } else if (distributeType == URI_Item.DistributeTypes.TopEdge) {
                prevPos += sep;
                newAbsoluteLocation = new Point(item_i.getAbsoluteLocation().x, (int) prevPos);
            } else if (distributeType == URI_Item.DistributeTypes.YCenter) {
                prevPos = prevPos + prevItem.getSize().height / 2 + sep - item_i.getSize().height / 2;
                newAbsoluteLocation = new Point(item_i.getAbsoluteLocation().x, (int) prevPos);
            } else if (distributeType == URI_Item.DistributeTypes.BottomEdge) {
                prevPos = prevPos + prevItem.getSize().height + sep - item_i.getSize().height;
                newAbsoluteLocation = new Point(item_i.getAbsoluteLocation().x, (int) prevPos);
            } else if (distributeType == URI_Item.DistributeTypes.VerticalGap) {
                prevPos = prevPos + prevItem.getSize().height + sep;
                newAbsoluteLocation = new Point(item_i.getAbsoluteLocation().x, (int) prevPos);
            } else {
                return;
            }

            // The cross-axis coordinate is kept from the item's current absolute location, so only
            // the chosen axis changes.
            item_i.setNewAbsoluteLocation(newAbsoluteLocation);
            if (!Boolean.parseBoolean(URI_Properties_2.getProperty(URI_Properties_2.URIPropertiesFields.SettingObjectAllowedOutOfBounds))) {
                item_i.revalidateLocationSize(); // do not allow item out of bounds
            }
            Point newLocation = item_i.getLocation();
            // Only items that really moved get an undo edit, and the last item often ends where it
            // started.
            if (newLocation.distanceSq(oldLocation) > 0) {
                allEdits.addEdit(new UndoableLocationEdit(item_i, oldLocation, newLocation, true));
            }
        }
        allEdits.end();
        registerNewUndoEvent(allEdits);
        loadProperties();
    }

    /// Undo / Redo Handling ///
    //////////////////////////

    public void registerNewUndoEvent(AbstractUndoableEdit undoEdit) {
        // The presentation name decides whether anything is recorded. After a successful add, both
        // the undo/redo buttons and the saved status are refreshed.
        if (!undoEdit.getPresentationName().isEmpty()) {    // not to add any events if no changes were made
            undoManager.addEdit(undoEdit);
            updateUndoRedoButtons();
            updateFileSavedStatus();
        }
    }

    /**
     * The selector is disabled first and focus is cleared before the history changes. The buttons
     * and saved status are refreshed even when there is nothing to undo.
     */
    public void undo() {
        selector.setEnable(false);
        clearFocus();
        if (undoManager.canUndo()) {
            // After the undo, properties and the toolbar are reloaded, because the restored
            // locations can change what is selected and which buttons apply.
            undoManager.undo();
            loadProperties();
            updateToolbar();
        }
        updateUndoRedoButtons();
        updateFileSavedStatus();
        // re-enable the selector only after the pending events have been processed
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                selector.setEnable(true);
            }
        });
    }

    /**
     * Mirrors undo, using the redo side of the same history.
     */
    public void redo() {
        selector.setEnable(false);
        clearFocus();
        if (undoManager.canRedo()) {
            undoManager.redo();
            loadProperties();
            updateToolbar();
        }
        updateUndoRedoButtons();
        updateFileSavedStatus();
        // re-enable the selector only after the pending events have been processed
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                selector.setEnable(true);
            }
        });
    }

    /**
     * Each button needs both an available step in the history and one of the two URI_License
     * checks to pass.
     */
    private void updateUndoRedoButtons() {
        view.setUndoEnabled(undoManager.canUndo() && (URI_License.isValid() || URI_License.isValidForFree()));
        view.setRedoEnabled(undoManager.canRedo() && (URI_License.isValid() || URI_License.isValidForFree()));
    }

    /**
     * Passes the resize straight to the view; no state here changes.
     */
    public void resizePropertiesPanel() {
        view.resizePropertiesPanel();
    }



	/**
	 * Passes every argument unchanged to the view.
	 */
	public void openURIExpressionEditor(String uriExpressSourceText, String uriExpressValueText, String objectID, URIExpression currentURIExpr, URIExpression.URIExpressionSubmitCallback callBackFunction)
	{
		view.openURIExpressionEditor(uriExpressSourceText, uriExpressValueText, objectID, currentURIExpr, callBackFunction);
	}

	/**
	 * Returns false for either of two reserved names or for any ID already used by a registered
	 * item; for example, an ID held by an entry of listLabels gives false.
	 */
	private boolean isUniqueID(String id)
	{
	// App specific ID's not allowed
		if(id.equals("iSee Ui"))
			return false;
		if(id.equals("SelectionPanel"))
			return false;

	// Check whether unique:
		for(URI_Item pushButton_i: listPushButtons)
		{
			if(id.equals(pushButton_i.getID()))
				return false;
		}
		for(URI_Item toggleButton_i: listToggleButtons)
		{
			if(id.equals(toggleButton_i.getID()))
				return false;
		}
		for(URI_Item radioButton_i: listRadioButtons)
		{
			if(id.equals(radioButton_i.getID()))
				return false;
		}
		for(URI_Item checkBox_i: listCheckBoxes)
		{
			if(id.equals(checkBox_i.getID()))
				return false;
		}
		for(URI_Item textArea_i: listTextAreas)
		{
			if(id.equals(textArea_i.getID()))
				return false;
		}
		for(URI_Item textField_i: listTextFields)
		{
			if(id.equals(textField_i.getID()))
				return false;
		}
		for(URI_Item passwordField_i: listPasswordFields)
		{
			if(id.equals(passwordField_i.getID()))
				return false;
		}
		for(URI_Item panel_i: listPanels)
		{
			if(id.equals(panel_i.getID()))
				return false;
		}
		for(URI_Item label_i: listLabels)
		{
			if(id.equals(label_i.getID()))
				return false;
		}
		for(URI_Item list_i: listLists)
		{
			if(id.equals(list_i.getID()))
				return false;
			// A list item's component is a JScrollPane, and the list inside its viewport carries
			// its own name, so that inner name counts as taken as well.
			for(int j = 0; j < ((JScrollPane) list_i.getComponent()).getViewport().getComponentCount(); j++)
			{
				JComponent comp_j = (JComponent) ((JScrollPane) list_i.getComponent()).getViewport().getComponent(j);
				if(id.equals(comp_j.getName()))
					return false;
			}
		}
		for(URI_Item layeredPane_i: listLayeredPanes)
		{
			if(id.equals(layeredPane_i.getID()))
				return false;
		}
		for(URI_Item combobox_i: listComboboxes)
		{
			if(id.equals(combobox_i.getID()))
				return false;
		}
		for(URI_Item slider_i: listSliders)
		{
			if(id.equals(slider_i.getID()))
				return false;
		}
		for(URI_Item tabbedPane_i: listTabbedPanes)
		{
			if(id.equals(tabbedPane_i.getID()))
				return false;
		}

		return true;
	}

	/**
	 * The result panel is searched before the selection panel, so on a duplicate name the
	 * result-panel component is returned; null means neither tree holds the name.
	 */
	private JComponent findComponent(String compID)
	{
		JComponent comp = null;

	// Check whether target is ResultPanel or itself
		if(compID.equals(view.getResultPanel().getName()))
		{
			// The panel itself is matched by name before its children are searched.
			comp = view.getResultPanel();
		} else
		{
			comp = findComponent(compID, view.getResultPanel());
		}
		if(comp == null)
		{
			if(compID.equals(selector.getSelectionPanel().getName()))
			{
				comp = selector.getSelectionPanel();
			} else
			{
				comp = findComponent(compID, selector.getSelectionPanel());
			}
		}

		return comp;
	}
	/**
	 * Depth-first search of the children of parentPanel. It recurses into components that
	 * URI_Item.isContainer accepts and looks one level into scroll-pane viewports; the first match
	 * ends the loop.
	 */
	private JComponent findComponent(String compID, JComponent parentPanel)
	{
		JComponent comp = null;

		for(int i = 0; i < parentPanel.getComponentCount(); i++)
		{
			// Each child is cast to JComponent, so a child of another Component type raises
			// ClassCastException.
			JComponent comp_i = (JComponent) parentPanel.getComponent(i);
			if(compID.equals(comp_i.getName()))
			{
				comp = comp_i;
			} else if(URI_Item.isContainer(comp_i))
			{
				// A null result from the recursion leaves comp null, so the loop goes on to the
				// next sibling.
				comp = findComponent(compID, comp_i);
			} else if(comp_i instanceof JScrollPane)
			{
				for(int j = 0; j < ((JScrollPane) comp_i).getViewport().getComponentCount(); j++)
				{
					JComponent comp_j = (JComponent) ((JScrollPane) comp_i).getViewport().getComponent(j);
					if(compID.equals(comp_j.getName()))
					{
						comp = comp_j;
						break;
					}
				}
			}
			if(comp != null)
			{
				break;
			}
		}

		return comp;
	}
	public boolean isContainer(String componentID)
	{
		Component comp = findComponent(componentID);
		return URI_Item.isContainer(comp);
	}

	/**
	 * Logs and returns null when no component has the ID; otherwise the item is resolved from the
	 * component.
	 */
	public URI_Item getURIItemOnID(String id)
	{
		Component comp = findComponent(id);
		if(comp == null)
		{
			debugLog.printlnToLog("no component found with ID: " + id);
			return null;
		}
		return getURIItemOfComponent(comp);
	}
	/**
	 * Picks the registry by the runtime class of comp, then returns the entry whose component name
	 * equals comp's name. comp must be non-null because its name is read first; no match gives
	 * null.
	 */
	public URI_Item getURIItemOfComponent(Component comp)
	{
		URI_Item item_i = null;
		String id = comp.getName();

		if(comp instanceof URPanel)
		{
			for(int i = 0; i < listPanels.size(); i++)
			{
				item_i = listPanels.get(i);
				if(id.equals(item_i.getComponent().getName()))
				{
					return item_i;
				}
			}

		} else if(comp instanceof URLayeredPane)
		{
			for(int i = 0; i < listLayeredPanes.size(); i++)
			{
				item_i = listLayeredPanes.get(i);
				if(id.equals(item_i.getComponent().getName()))
				{
					return item_i;
				}
			}

		} else if(comp instanceof URTabbedPane || (comp instanceof JPanel && comp.getClass().getName().equals("javax.swing.plaf.basic.BasicTabbedPaneUI$TabContainer")))
		{
			if(comp instanceof URTabbedPane)
			{
				for(int i = 0; i < listTabbedPanes.size(); i++)
				{
					item_i = listTabbedPanes.get(i);
					if(id.equals(item_i.getComponent().getName()))
					{
						return item_i;
					}
				}
			}

		} else if(comp instanceof URButton)
		{
			for(int i = 0; i < listPushButtons.size(); i++)
			{
				item_i = listPushButtons.get(i);
				if(id.equals(item_i.getComponent().getName()))
				{
					return item_i;
				}
			}
		} else if(comp instanceof URToggleButton)
		{
			for(int i = 0; i < listToggleButtons.size(); i++)
			{
				item_i = listToggleButtons.get(i);
				if(id.equals(item_i.getComponent().getName()))
				{
					return item_i;
				}
			}

		} else if(comp instanceof URRadioButton)
		{
			for(int i = 0; i < listRadioButtons.size(); i++)
			{
				item_i = listRadioButtons.get(i);
				if(id.equals(item_i.getComponent().getName()))
				{
					return item_i;
				}
			}

		} else if(comp instanceof URCheckBox)
		{
			for(int i = 0; i < listCheckBoxes.size(); i++)
			{
				item_i = listCheckBoxes.get(i);
				if(id.equals(item_i.getComponent().getName()))
				{
					return item_i;
				}
			}

		} else if(comp instanceof URTextArea)
		{
			for(int i = 0; i < listTextAreas.size(); i++)
			{
				item_i = listTextAreas.get(i);
				if(id.equals(item_i.getComponent().getName()))
				{
					return item_i;
				}
			}
		} else if(comp instanceof URTextField)
		{
			for(int i = 0; i < listTextFields.size(); i++)
			{
				item_i = listTextFields.get(i);
				if(id.equals(item_i.getComponent().getName()))
				{
					return item_i;
				}
			}
		} else if(comp instanceof URPasswordField)
		{
			for(int i = 0; i < listPasswordFields.size(); i++)
			{
				item_i = listPasswordFields.get(i);
				if(id.equals(item_i.getComponent().getName()))
				{
					return item_i;
				}
			}

		} else if(comp instanceof URLabel)
		{
			for(int i = 0; i < listLabels.size(); i++)
			{
				item_i = listLabels.get(i);
				if(id.equals(item_i.getComponent().getName()))
				{
					return item_i;
				}
			}

		} else if(comp instanceof URScrollPane)
		{
			// Only the first viewport child is examined; a URList resolves through the list
			// branch, and any other child is reported through throwError and yields null.
			Component childComp = ((URScrollPane) comp).getViewport().getComponent(0);
			if(childComp instanceof URList)
			{
				return getURIItemOfComponent(childComp);
			} else
			{
				throwError(new Exception(
						"Bug occured in getURIItemOfComponent. Unknown child component in URScrollPane. Child component is: " + childComp + "\nThe method getURIItemOfComponent needs to be extended!"),
						false);
			}

		} else if(comp instanceof URList)
		{
			// Registered list items hold the scroll pane, so a list is matched by the name of the
			// viewport child of each entry; a match on the scroll pane's own name is reported but
			// still returned.
			for(int i = 0; i < listLists.size(); i++)
			{
				item_i = listLists.get(i);
				if(id.equals(item_i.getComponent().getName()))
				{
					throwError(new Exception("Bug occured in getURIItemOfComponent. ScrollPane has Id that List should have! comp name: " + comp.getName()), false);
					return item_i;
				} else
				{
					JComponent childComp = (JComponent) ((JScrollPane) item_i.getComponent()).getViewport().getComponent(0);
					if(id.equals(childComp.getName()))
					{
						return item_i;
					}
				}
			}

		} else if(comp instanceof URComboBox)
		{
			for(int i = 0; i < listComboboxes.size(); i++)
			{
				item_i = listComboboxes.get(i);
				if(id.equals(item_i.getComponent().getName()))
				{
					return item_i;
				}
			}

		} else if(comp instanceof URSlider)
		{
			for(int i = 0; i < listSliders.size(); i++)
			{
				item_i = listSliders.get(i);
				if(id.equals(item_i.getComponent().getName()))
				{
					return item_i;
				}
			}

		} else //other comp
		{
			// Selection overlay components give null. A component whose parent is the result
			// panel, the selection panel or a JFrame is reported, because walking further would
			// leave the builder. Any other component resolves through its parent, so an inner
			// child of a registered widget maps to the nearest registered ancestor.
			if(comp instanceof URI_ItemSelector.SelectionComponent)
			{
				return null;
			} else if(comp.getParent() == view.getResultPanel() // reached top
					|| comp.getParent() == selector.getSelectionPanel() // reached top
					|| comp.getParent() instanceof JFrame)
			{
				throwError(new Exception(
						"Bug occured in getURIItemOfComponent. Parent is either ResultPanel or SelectionPanel or of type JFrame, so no parent found!\nThe method getURIItemOfComponent needs to be extended!"),
						false);
			} else // not top yet, get item of parent
			{
				return getURIItemOfComponent(comp.getParent());
			}
		}
		return null;
	}



	/**
	 * Returns a flattened pre-order list: each child comes before its own descendants, which come
	 * before the next sibling. Children with no registered item are skipped, and any item that is
	 * not a panel or layered pane gets an empty list.
	 */
	private ArrayList<URI_Item> getURIChildren(URI_Item parentItem) // method works as long as the children of children can be obtained using a getComponents() call on that component. This is not possible for tabbedPane children (need getComponentAt).
	{
		ArrayList<URI_Item> children = new ArrayList<>();

		if(parentItem instanceof URIPanel || parentItem instanceof URILayeredPane) // only possible for panel or layeredPane
		{
			Component[] childComponents = parentItem.getComponent().getComponents(); // for all children, find item, and add item to list.

			for(Component comp_i : childComponents)
			{
				URI_Item childItem_i = getURIItemOfComponent(comp_i);
				if(childItem_i != null)
				{
					children.add(childItem_i);
					if(childItem_i instanceof URIPanel || childItem_i instanceof URILayeredPane) // if child is container, obtain all grandchildren as well.
					{
						ArrayList<URI_Item> subChildren = getURIChildren(childItem_i);
						for(URI_Item subChild_i : subChildren)
						{
							children.add(subChild_i);
						}
					}
				}
			}
		}
		return children;
	}



	/**
	 * Closes the Properties panel.
	 */
	public void closeProperties()
	{
	// Close panel on contributor's side
		view.emptyPropertiesPanel();

	// Remove listeners on contributor's side
		URI_Item.closeProperties();
	}

	/**
	 * Loads the properties of the selected object. In case multiple objects are selected, it opens a properties panel of their shared properties.
	 */
	public void loadProperties()
	{
		// One selected item gets its own panel, several get their shared properties, and none
		// closes the panel.
		if(selectedURIItems.size() == 1)
		{
			loadPropertiesOfSelected();

		} else if(selectedURIItems.size() > 1)
		{
			loadMultiPropOfSelection();
		} else
		{
			closeProperties();
		}
	}
	private void loadPropertiesOfSelected()
	{
		if(selectedURIItems.size() > 1)
			throwError(new Exception("Error in code. Method loadPropertiesOfSelected is called while there are more than 1 items registered for selection"), false);

		// Requires a non-empty selection; loadProperties calls this only when exactly one item is
		// selected.
		URI_Item item = selectedURIItems.get(0);
		if(item != null)
		{
			JPanel propPanel = item.openProperties(this);

		// Open properties panel of URI_Item
			view.openPropertiesPanel(propPanel);

		}
	}
	private void loadMultiPropOfSelection()
	{
		// The shared panel is built from the whole current selection and receives this instance as
		// its contributor.
		JPanel multiPropPanel = URI_Item.getSharedProperties(selectedURIItems, this);
		view.openPropertiesPanel(multiPropPanel);
	}

	public void applyObjectIDChange(URI_Item uriItem, String oldID, String newID)
	{
		// When both licence checks fail nothing changes, not even the revert to oldID.
		if(URI_License.isValid() || URI_License.isValidForFree())
		{
		// Check ID is new, and unique
			if(newID.isEmpty() || !isUniqueID(newID))
			{
				// An empty or already-used ID is rejected by writing oldID back onto the item.
				uriItem.setNewID(oldID);
				return;
			}

		// set new ID on object
			uriItem.setNewID(newID);

		// update interfaceID's of registered elements
			view.updateURIExpressionId(oldID, newID);

		// Update name in structure tree
			DefaultMutableTreeNode objectTreeNode = uriItem.getTreeNode();
			// The new ID is wrapped in a DefaultMutableTreeNode, whose toString returns its user
			// object, so the node's text becomes newID.
			objectTreeNode.setUserObject(new DefaultMutableTreeNode(newID));

		// Update parentID of children, if container
			if(objectTreeNode.isLeaf() == false)
			{
				// Each child is found through its node text and is told the new parent ID while
				// keeping its current parent component.
				for(int i = 0; i < objectTreeNode.getChildCount(); i++)
				{
					DefaultMutableTreeNode child_i = (DefaultMutableTreeNode) objectTreeNode.getChildAt(i);
					URI_Item item_i = getURIItemOnID(child_i.toString());
					item_i.setNewParent(newID, item_i.getParentComponent());
				}
			}

		// notify tree
			treeModel.nodeChanged(objectTreeNode); // change name
		// update treepanel
			view.resizeStructurePanel();
		}
	}

	/**
	 * An index of -1 appends the item as the last child of the new parent.
	 */
	public void applyParentIDChange(URI_Item uriItem, String newParentID, CompoundEdit allEdits)
	{
		applyParentIDChange(uriItem, newParentID, -1, allEdits);
	}
	public void applyParentIDChange(URI_Item uriItem, String newParentID, int newChildNodeIndex, CompoundEdit allEdits)
	{
		DefaultMutableTreeNode childTreeNode = uriItem.getTreeNode();
		DefaultMutableTreeNode newParentTreeNode;
	// In case parent is top of tree, directly use tree-root.
		if(newParentID.equals(((DefaultMutableTreeNode) treeModel.getRoot()).toString()))
		{
			newParentTreeNode = (DefaultMutableTreeNode) treeModel.getRoot();
		} else
		{
			newParentTreeNode = findTreeNode(newParentID, (DefaultMutableTreeNode) treeModel.getRoot());
		}

	// Handle revert action
		if(newParentTreeNode == null)
		{
			uriItem.setNewParent(childTreeNode.getParent().toString(), uriItem.getParentComponent());
			return;
		}
		applyParentIDChange(uriItem, newParentTreeNode, newChildNodeIndex, allEdits);
	}
	public void applyParentIDChange(URI_Item uriItem, DefaultMutableTreeNode newParentTreeNode, int newChildNodeIndex, CompoundEdit allEdits)
	{
		String newParentID = newParentTreeNode.toString();
		DefaultMutableTreeNode childTreeNode = uriItem.getTreeNode();
		// Without a valid or free licence the method returns with no change.
		if(URI_License.isValid() || URI_License.isValidForFree())
		{
	// Disable selection for now, re-enable it later on the event queue.
		if(selector.isEnabled())
		{
			// Selection stays off until the queued task runs after the current event, so selection
			// events raised during the move are ignored; a selector that was already disabled is
			// left disabled.
			selector.setEnable(false);
			SwingUtilities.invokeLater(new Runnable()
			{
				@Override
				public void run()
				{
					selector.setEnable(true);
				}
			});

		}

	// Get child component and its old parent
		Component comp = uriItem.getComponent();
		// The old parent is read before the component is moved, for the tab-title lookup and
		// removal further down.
		JComponent oldParent = (JComponent) comp.getParent();

	// get new parent component
		JComponent newParentComp = null;
		// The result panel is matched by name directly; other parents are found with
		// findComponent.
		if(newParentID.equals(view.getResultPanel().getName()))
		{
			newParentComp = view.getResultPanel();
		} else
		{
			newParentComp = findComponent(newParentID);
		}

	// Check whether parent is a container
		if(URI_Item.isContainer(newParentComp) == false)
		{
			// A target that is not a container ends the move before the tree or any component
			// changes.
			return;
		}

	// Get before-move selected treeNodes:
		TreePath[] selectedPaths = view.getStructureTree().getSelectionPaths();

	// disable treelistener
		view.setTreeSelectionListenerEnabled(false);

	// backup expanded treenodes in moved item
		Enumeration<TreePath> treePathOfExpandedNodes = view.getStructureTree().getExpandedDescendants(new TreePath(childTreeNode.getPath()));

	// Update structure tree on contributor's side
		DefaultMutableTreeNode oldParentTreeNode = (DefaultMutableTreeNode) childTreeNode.getParent();

	// Determine new Child-NodeIndex
		if(newChildNodeIndex == -1) // if to be added as last
		{
			// The index is then clamped. Example: the new parent has 3 children; from another
			// parent, -1 or 7 becomes 3 and is appended. Within the same parent the count includes
			// the moved node, so 5 becomes 2, which is last after insertNodeInto removes the node
			// from its old place.
			newChildNodeIndex = newParentTreeNode.getChildCount();
		}
	// correct newChildNodePosition to allowed range. past-end should be placed at last ,to allow appending.
		newChildNodeIndex = Math.min(newChildNodeIndex, (oldParentTreeNode != newParentTreeNode ?
				// When parent changes, newChild is allowed to be added one beyond the child-range
				newParentTreeNode.getChildCount() :
				// When parent doesn't change, newChild is NOT allowed to be added beyond the child-range
				newParentTreeNode.getChildCount() - 1));

	// Add childNode to new parentTreeNode
		treeModel.insertNodeInto(childTreeNode, newParentTreeNode, newChildNodeIndex);
		// The stored index is read back from the tree, because the clamped index can differ from
		// the one requested.
		uriItem.setTreeIndex(newParentTreeNode.getIndex(childTreeNode));

	// Update changes in tree.
		treeModel.reload(oldParentTreeNode);
		// Reloading both parents refreshes the JTree but collapses their subtrees and drops
		// selection under them, which the next steps restore.
		treeModel.reload(newParentTreeNode); // the selection update needs to be handled by code

	// reset expandedNodes of movedComp:
		if(treePathOfExpandedNodes != null)
		{
			// The expanded paths were saved before the move; each is rebuilt from its node, since
			// the old TreePath still lists the former ancestors.
			while(treePathOfExpandedNodes.hasMoreElements())
			{
				TreePath childNodePath_i = treePathOfExpandedNodes.nextElement();
				TreePath pathToExpand = new TreePath(((DefaultMutableTreeNode) childNodePath_i.getLastPathComponent()).getPath());
				view.getStructureTree().expandPath(pathToExpand);
			}
		}

	// restore backup-selection. Paths are rebuilt from the tree nodes themselves.
		if(selectedPaths != null && selectedPaths.length > 0)
		{
			TreePath[] updatedSelectedPaths = new TreePath[selectedPaths.length];
			for(int i = 0; i < selectedPaths.length; i++)
			{
				DefaultMutableTreeNode oldSelectedTreeNode = (DefaultMutableTreeNode) selectedPaths[i].getLastPathComponent();
				// Selected paths are rebuilt the same way, so a moved node is reselected at its
				// new location.
				updatedSelectedPaths[i] = new TreePath(oldSelectedTreeNode.getPath());
			}
			view.getStructureTree().setSelectionPaths(updatedSelectedPaths);
		}

	// enable treelistener
		view.setTreeSelectionListenerEnabled(true);

	// Expand new parent in tree, in case it was not expanded before
		view.getStructureTree().expandPath(new TreePath(newParentTreeNode.getPath()));

	// Update treePanel
		view.resizeStructurePanel();

	// set Object's new parent
		uriItem.setNewParent(newParentID, newParentComp);

	// Handle TabbedPane OldParent, and their tabProperties
		if(oldParent instanceof URTabbedPane)
		{
			// The tab title is read while the component is still in the old tabbed pane, because
			// indexOfComponent returns -1 once it is removed; the title goes into an undoable tab
			// edit only when allEdits is non-null.
			URTabbedPane tabbedPane = (URTabbedPane) oldParent;
			URITabbedPane tabbedPaneItem = (URITabbedPane) getURIItemOfComponent(tabbedPane);
			String tabTitle = tabbedPane.getTitleAt(tabbedPane.indexOfComponent(comp));
			if(allEdits != null)
			{
				allEdits.addEdit(new UndoableTabEdit(tabbedPaneItem, UndoableTabEdit.TabProperty.TabName, tabTitle, comp.getName(), comp, true));
			}
		}

	// remove obj from oldParent
		oldParent.remove(comp);

	// update zOrder of other components of oldParent
		updateLayerPositionOfChildren(oldParent);

	// set default layer index
		if(newParentComp instanceof JLayeredPane)
		{
			((JLayeredPane) newParentComp).setLayer(comp, JLayeredPane.DEFAULT_LAYER);
		}

	// add child to new parent
		newParentComp.add(comp, -1);


	// determine new LayerPosition
		int newLayerPosition = -1;
		// The component was removed from the old parent, set to the default layer when the new
		// parent is a JLayeredPane, and appended with index -1. Its position is then read back in
		// the form the new parent uses: position within the layer, tab index, or z-order.
		if(newParentComp instanceof JLayeredPane)
		{
			newLayerPosition = ((JLayeredPane) newParentComp).getPosition(comp);
		} else if(newParentComp instanceof URTabbedPane)
		{
			newLayerPosition = ((URTabbedPane) newParentComp).indexOfComponent(comp);
		} else
		{
			newLayerPosition = newParentComp.getComponentZOrder(comp);
		}

	// update object's layer position and layer
		uriItem.setNewLayerPosition(newLayerPosition);
		// The item's layer is reset to Default whatever the new parent's type.
		uriItem.setNewLayer(URILayeredPane.Layers.Default);

	// update zOrder of other comps of newlayered parent.
		updateLayerPositionOfChildren(newParentComp);

	//revalidate
		uriItem.revalidateLocationSize();
		// Layout and result panel are refreshed only after the layer positions of both parents
		// have been updated.
		view.updateResultPanel();
	}
	}

	/**
	 * Only acts when the component's parent is a JLayeredPane; otherwise the selector toggle is
	 * the only effect.
	 */
	public void applyNewLayer(URI_Item uriItem, int newLayer)
	{
	// Disable selection for now, re-enable it later on the event queue.
		boolean bSelectorEnabled = selector.isEnabled();
		// The previous state is kept so that a selector which was already disabled is not
		// re-enabled.
		if(bSelectorEnabled)
		{
			selector.setEnable(false);
			SwingUtilities.invokeLater(new Runnable()
			{
				@Override
				public void run()
				{
					selector.setEnable(true);
				}
			});


		}

	// Move component to the new layer in its parentContainer
		JComponent comp = uriItem.getComponent();
		if(comp.getParent() instanceof JLayeredPane)
		{
			JLayeredPane parent = (JLayeredPane) comp.getParent();

			parent.setLayer(comp, newLayer);

		// update zOrder of other comps.
			uriItem.setNewLayer(parent.getLayer((Component) comp));
			// Layer and position are read back from the pane rather than taken from newLayer, so
			// the item records what the pane actually applied.
			uriItem.setNewLayerPosition(parent.getPosition(comp));
			updateLayerPositionOfChildren(parent);
		}
	}


//****************************************************//
//    LAYERS MANAGEMENT METHODS  AND VARIABLES        //
//****************************************************//    

    public void applyNewLayerPosition(URI_Item uriItem, int newLayerPosition){
        //---------------------------- deactivate selector -------------------------------
        //------ the selector will be reactivate by a SwingUtilities.invokeLater(...) ------
        boolean bSelectorEnabled=selector.isEnabled();
        // Only a selector that was enabled is disabled, and only then is its re-enable queued, so
        // a selector that was already off stays off after this call.
        if(bSelectorEnabled){
            selector.setEnable(false);   
            SwingUtilities.invokeLater
        (   
            new Runnable() {
                @Override
                public void run() {
                    selector.setEnable(true);
                }
            }
        );//------------------------- end SwingUtilities.invokeLater(...) --------------------------
        }
        //-------------------------- end deactivate selector --------------------------------
        //-------------------------- Apply new index -----------------------------------
        JComponent comp=uriItem.getComponent();
        // The item must already sit in a parent; when that parent is not a container the method
        // returns before any item position is stored.
        JComponent parent=(JComponent)comp.getParent();
        if(!URI_Item.isContainer(parent)){return;}
        int layerPosition=-1;
        if(parent instanceof JLayeredPane){
            JLayeredPane layeredParent=(JLayeredPane)parent;
            // An index below zero or past the last slot of the component's own layer is clamped to
            // that last slot. With 3 components in the layer, both -1 and 7 become 2.
            if(newLayerPosition<0||newLayerPosition>layeredParent.getComponentCountInLayer(layeredParent.getLayer((Component)comp))-1){
                newLayerPosition=layeredParent.getComponentCountInLayer(layeredParent.getLayer((Component)comp))-1;
            }
            layeredParent.setPosition(comp, newLayerPosition);
            layerPosition=layeredParent.getPosition(comp);
        }
        else if(parent instanceof JTabbedPane){
            JTabbedPane tabbedParent=(JTabbedPane)parent;
            // The tab index is clamped the same way: with 4 tabs, a request of 9 or -1 becomes 3.
            if(newLayerPosition<0||newLayerPosition>tabbedParent.getTabCount()-1){
                newLayerPosition=tabbedParent.getTabCount()-1;
            }
            int currIndex=tabbedParent.indexOfComponent(comp);
            if(currIndex!=newLayerPosition){//we move the tabs if the current and decired index are not the same.
                int selectedTab=tabbedParent.getSelectedIndex();
                String tabTitle=tabbedParent.getTitleAt(currIndex);
                // Removing the tab shifts every later tab down by one, so targets more than one
                // past the old index are lowered by one before the insert. Moving index 1 to 2 in
                // [A,B,C,D] gives [A,C,D] and then [A,C,B,D].
                tabbedParent.remove(currIndex); //remove the tab at its current index.
                newLayerPosition=newLayerPosition>(currIndex+1)?(newLayerPosition-1):newLayerPosition;
                // The reinserted tab keeps only its title; its icon becomes null and its tooltip
                // an empty string.
                tabbedParent.insertTab(tabTitle, null, comp, "", newLayerPosition);
                // The selection follows the moved tab only when that tab was the selected one;
                // otherwise the selected index is left as is.
                if(selectedTab==currIndex){
                    tabbedParent.setSelectedIndex(newLayerPosition);
                }
            }
            // The stored position is read back from the pane, not taken from the requested index,
            // so it matches what Swing really did.
            layerPosition=tabbedParent.indexOfComponent(uriItem.getComponent());
        }
        else{
            // For plain containers, z-order 0 is painted on top and componentCount-1 at the
            // bottom; an out-of-range request goes to the bottom.
            if(newLayerPosition<0||newLayerPosition>parent.getComponentCount()-1){
                newLayerPosition=parent.getComponentCount()-1;
            }
            parent.setComponentZOrder(comp, newLayerPosition);
            layerPosition=parent.getComponentZOrder(comp);
        }
        // Moving one child shifts its siblings, so after this item is updated every sibling's
        // stored position is refreshed as well.
        uriItem.setNewLayerPosition(layerPosition);
        updateLayerPositionOfChildren(parent);
    }
    private void updateLayerPositionOfChildren(JComponent parent){
        //---------------------------- deactivate selector -------------------------------
        //------ the selector will be reactivate by a SwingUtilities.invokeLater(...) ------
        boolean bSelectorEnabled=selector.isEnabled();
        // Follows the same disable-then-queue pattern as applyNewLayerPosition, so nested calls
        // leave one pending re-enable per enabled state seen.
        if(bSelectorEnabled){
            selector.setEnable(false);   
            SwingUtilities.invokeLater
        (   
            new Runnable() {
                @Override
                public void run() {
                    selector.setEnable(true);
                }
            }
        );//------------------------- end SwingUtilities.invokeLater(...) --------------------------
        }
        //-------------------------- end deactivate selector --------------------------------
        if(!URI_Item.isContainer(parent)){return;}
        // Children with no URI_Item are skipped. Each position is read with the same API that
        // applyNewLayerPosition used to set it, so stored values stay comparable.
        Component[] children=parent.getComponents();
        for(Component comp_i:children){
            URI_Item comp_i_item=getURIItemOfComponent(comp_i);
            if(comp_i_item!=null){
                int newLayerPos=-1;
                if(parent instanceof JLayeredPane){
                    newLayerPos=((JLayeredPane)parent).getPosition(comp_i);
                }
                else if(parent instanceof JTabbedPane){
                    newLayerPos=((JTabbedPane)parent).indexOfComponent(comp_i);
                }
                else{
                    newLayerPos=parent.getComponentZOrder(comp_i);
                }
                comp_i_item.setNewLayerPosition(newLayerPos);
            }
        }
    }    
    private void bringComponentToFront(JComponent comp){
        // Only ordered containers are changed. moveToFront places the component first inside its
        // own layer, and z-order 0 puts it on top of all siblings.
        if(URI_Item.isOrderedContainer(comp.getParent())){
            JComponent parent=(JComponent)comp.getParent();
            if(parent instanceof JLayeredPane){
                ((JLayeredPane)parent).moveToFront((Component)comp);
            }
            else{
                parent.setComponentZOrder((Component)comp, 0);
            }
            updateLayerPositionOfChildren(parent);
        }
        // The toolbar is refreshed even when the parent is not ordered and nothing moved.
        updateToolbar();
    }
    private void bringComponentToBack(JComponent comp){
        if(URI_Item.isOrderedContainer(comp.getParent())){
            JComponent parent=(JComponent)comp.getParent();
            if(parent instanceof JLayeredPane){
                ((JLayeredPane)parent).moveToBack((Component)comp);
            }
            else{
                // Index componentCount-1 is the bottom of the z-order, the mirror of index 0 in
                // bringComponentToFront.
                parent.setComponentZOrder((Component)comp, parent.getComponentCount()-1);
            }
            updateLayerPositionOfChildren(parent);
        }
        updateToolbar();
    }
    public void bringSelectedComponentsToFront(){
        if(selector.isEnabled()){
            selector.setEnable(false);
            //-----------------------------------------------------------//
            // reenable selector later.                                  //
            SwingUtilities.invokeLater
            (   
                new Runnable() {
                    @Override
                    public void run() {
                        selector.setEnable(true);
                    }
                }
            );
            //---------------------------------------------------//
        }
        // All moves are gathered into one CompoundEdit, so a single undo restores the whole
        // selection.
        CompoundEdit allEdits=new CompoundEdit();
        boolean bChanged=false;
        // Walking the selection backwards brings the first selected item forward last, so the
        // selection order is kept from the top. For [a,b,c] the front of the stack ends as a, b,
        // c.
        for(int i=selectedURIItems.size()-1;i>=0;i--){
            URI_Item item_i=selectedURIItems.get(i);
            int oldLayerPos=item_i.getLayerPosition();
            bringComponentToFront(item_i.getComponent());
            int newLayerPos=item_i.getLayerPosition();
            // An edit is recorded only when the stored position really changed. That position is
            // updated through updateLayerPositionOfChildren inside bringComponentToFront.
            if(oldLayerPos!=newLayerPos){
                bChanged=true;
                allEdits.addEdit(new UndoableLayerPropertyEdit(item_i, UndoableLayerPropertyEdit.LayerEditProperty.Position, oldLayerPos, newLayerPos, true, this));
            }
        }
        // The compound edit is closed before it is registered; when nothing moved, nothing is
        // registered and the properties are not reloaded.
        allEdits.end();
        if(bChanged){
            registerNewUndoEvent(allEdits);
            loadProperties();
        }
    }
    public void bringSelectedComponentsToBack(){
        if(selector.isEnabled()){
            selector.setEnable(false);
            //-----------------------------------------------------------//
            // reenable selector later.                                  //
            SwingUtilities.invokeLater
            (   
                new Runnable() {
                    @Override
                    public void run() {
                        selector.setEnable(true);
                    }
                }
            );
            //---------------------------------------------------//
        }
        CompoundEdit allEdits=new CompoundEdit();
        boolean bChanged=false;
        // Walking forwards sends the last selected item to the back last, so [a,b,c] ends at the
        // bottom in the order a, b, c.
        for(URI_Item item_i:selectedURIItems){
            int oldLayerPos=item_i.getLayerPosition();
            bringComponentToBack(item_i.getComponent());
            int newLayerPos=item_i.getLayerPosition();
            if(oldLayerPos!=newLayerPos){
                bChanged=true;
                allEdits.addEdit(new UndoableLayerPropertyEdit(item_i, UndoableLayerPropertyEdit.LayerEditProperty.Position, oldLayerPos, newLayerPos, true, this));
            }
        }
        allEdits.end();
        if(bChanged){
            registerNewUndoEvent(allEdits);
            loadProperties();
        }
    }
    
    public void checkObjectsOutOfBounds(){
        // Any setting value other than a case-insensitive "true", including null, lets the check
        // run.
        if(Boolean.parseBoolean(URI_Properties_2.getProperty(URI_Properties_2.URIPropertiesFields.SettingObjectAllowedOutOfBounds))){return;}
        boolean bOutOfBounds=isObjectsOutOfBounds();
        if(bOutOfBounds){
            Object[] options={"Yes", "No"};
            // The custom options make a choice of 0 mean "Yes". "No", or closing the dialog, which
            // returns -1, leaves every component where it is.
            int choice=JOptionPane.showOptionDialog( URI_Builder_view.getFrame(),
                "There are some objects outside their parent boundaries." 
                 + "\nPress \"Yes\" to relocate/resize them inside the boundaries." 
                 + "\nPress \"No\" to keep the current location and size.",
                "Objects out of parent boundaries",
                JOptionPane.YES_NO_OPTION,//option type
                JOptionPane.QUESTION_MESSAGE,//message type
                null,// icon (none)
                options,// option names
                options[1]);// default or no;
            if(choice==JOptionPane.YES_OPTION){
                revalidateLocationSizeOfComponents();
            }
        }
    }
    /**
     * Check if there are objects located or resized outside the bounds of their parent.
     * @return true if there is at least one object outside its parent boundaries, false otherwise.
     */
    public boolean isObjectsOutOfBounds(){
        // The flag is part of every loop condition, so scanning stops at the first out-of-bounds
        // object and later lists are not looked at.
        boolean bOutOfBounds=false;
        for(int i=0;i<listPushButtons.size() && !bOutOfBounds;i++){
            bOutOfBounds=listPushButtons.get(i).isOutOfParentBounds();
        }
        for(int i=0;i<listToggleButtons.size() && !bOutOfBounds;i++){
            bOutOfBounds=listToggleButtons.get(i).isOutOfParentBounds();
        }
        for(int i=0;i<listRadioButtons.size() && !bOutOfBounds;i++){
            bOutOfBounds=listRadioButtons.get(i).isOutOfParentBounds();
        }
        for(int i=0;i<listCheckBoxes.size() && !bOutOfBounds;i++){
            bOutOfBounds=listCheckBoxes.get(i).isOutOfParentBounds();
        }
        for(int i=0;i<listTextAreas.size() && !bOutOfBounds;i++){
            bOutOfBounds=listTextAreas.get(i).isOutOfParentBounds();
        }
        for(int i=0;i<listTextFields.size() && !bOutOfBounds;i++){
            bOutOfBounds=listTextFields.get(i).isOutOfParentBounds();
        }
        for(int i=0;i<listPasswordFields.size() && !bOutOfBounds;i++){
            bOutOfBounds=listPasswordFields.get(i).isOutOfParentBounds();
        }
        for(int i=0;i<listComboboxes.size() && !bOutOfBounds;i++){
            bOutOfBounds=listComboboxes.get(i).isOutOfParentBounds();
        }
        for(int i=0;i<listLabels.size() && !bOutOfBounds;i++){
            bOutOfBounds=listLabels.get(i).isOutOfParentBounds();
        }
        for(int i=0;i<listPanels.size() && !bOutOfBounds;i++){
            bOutOfBounds=listPanels.get(i).isOutOfParentBounds();
        }
        for(int i=0;i<listLayeredPanes.size() && !bOutOfBounds;i++){
            bOutOfBounds=listLayeredPanes.get(i).isOutOfParentBounds();
        }
        for(int i=0;i<listLists.size() && !bOutOfBounds;i++){
            bOutOfBounds=listLists.get(i).isOutOfParentBounds();
        }
        for(int i=0;i<listSliders.size() && !bOutOfBounds;i++){
            bOutOfBounds=listSliders.get(i).isOutOfParentBounds();
        }
        for(int i=0;i<listTabbedPanes.size() && !bOutOfBounds;i++){
            bOutOfBounds=listTabbedPanes.get(i).isOutOfParentBounds();
        }
        return bOutOfBounds;
    }
    /**
     * Relocate or resize the objects which were located or resized outside 
     * the bounds of their parent back inside their parent.
     */
    public void revalidateLocationSizeOfComponents(){
        // Every object in every list is asked to fit itself back inside its parent, including
        // those already inside.
        for(URIPushButton obj_i:listPushButtons){
            obj_i.revalidateLocationSize();
        }
        for(URIToggleButton obj_i:listToggleButtons){
            obj_i.revalidateLocationSize();
        }
        for(URIRadioButton obj_i:listRadioButtons){
            obj_i.revalidateLocationSize();
        }
        for(URICheckBox obj_i:listCheckBoxes){
            obj_i.revalidateLocationSize();
        }
        for(URITextArea obj_i:listTextAreas){
            obj_i.revalidateLocationSize();
        }
        for(URITextField obj_i:listTextFields){
            obj_i.revalidateLocationSize();
        }
        for(URIPasswordField obj_i:listPasswordFields){
            obj_i.revalidateLocationSize();
        }
        for(URICombobox obj_i:listComboboxes){
            obj_i.revalidateLocationSize();
        }
        for(URIList obj_i:listLists){
            obj_i.revalidateLocationSize();
        }
        for(URILabel obj_i:listLabels){
            obj_i.revalidateLocationSize();
        }
        for(URIPanel obj_i:listPanels){
            obj_i.revalidateLocationSize();
        }
        for(URILayeredPane obj_i:listLayeredPanes){
            obj_i.revalidateLocationSize();
        }
        for(URISlider obj_i:listSliders){
            obj_i.revalidateLocationSize();
        }
        for(URITabbedPane obj_i:listTabbedPanes){
            obj_i.revalidateLocationSize();
        }
    }
    
    private void buildEmptyStructureTree(){
        // A new root and model are made, so tree nodes built earlier are not part of the new
        // model.
        uriRoot=new DefaultMutableTreeNode("iSee Ui");
        treeModel=new DefaultTreeModel(uriRoot);
    }
    
    /**
     * This is a depth-first search on node text that returns the first match, or null. It searches
     * below a child only when the child itself does not match, and it stops the loop as soon as a
     * match is found.
     */
    private DefaultMutableTreeNode findTreeNode(String treeNodeID,DefaultMutableTreeNode parentTreeNode){
        DefaultMutableTreeNode node=null;
        for(int i=0;i<treeModel.getChildCount(parentTreeNode);i++){
            DefaultMutableTreeNode node_i=(DefaultMutableTreeNode)treeModel.getChild(parentTreeNode, i);
            if(treeNodeID.equals(node_i.toString())){
                node=node_i;
            }
            else if(!node_i.isLeaf()){
                node=findTreeNode(treeNodeID,node_i);
            }
            if(node!=null){break;}
        }
        return node;
    }
    
    public void structureTreeSelectionChanged(TreeSelectionEvent e){
        TreePath[] treePaths=e.getPaths();
        for(TreePath treePath:treePaths){
            // A selected root is taken back out of the tree selection instead of being matched to
            // an item. For other paths, isAddedPath decides between adding and removing the item.
            if (treePath.getLastPathComponent()!=treeModel.getRoot()){
                String itemId=treePath.getLastPathComponent().toString();
                URI_Item item=getURIItemOnID(itemId);
                if(e.isAddedPath(treePath)){
                    addURIItemToSelection(item,false);
                }
                else{
                    removeURIItemFromSelection(item,false);
                }
            }
            else{
                view.getStructureTree().removeSelectionPath(treePath);  
            }
        }
        // Properties are reloaded once, after every path in the event has been handled.
        loadProperties();
    }
    
    private void clearTreeSelection(){
        // The listener is off during programmatic changes so that structureTreeSelectionChanged
        // does not feed the change back into the item selection.
        view.setTreeSelectionListenerEnabled(false); 
        view.clearTreeSelectionPath();
        view.setTreeSelectionListenerEnabled(true);
    }
    private void addTreeSelection(URI_Item uriItem){
        view.setTreeSelectionListenerEnabled(false); 
        TreePath selectionPath= new TreePath(uriItem.getTreeNode().getPath());
        view.addTreeSelectionPath(selectionPath);
        view.setTreeSelectionListenerEnabled(true); 
    }
    private void removeTreeSelection(URI_Item uriItem){
        view.setTreeSelectionListenerEnabled(false); 
        TreePath selectionPath=new TreePath(uriItem.getTreeNode().getPath());
        view.removeTreeSelectionPath(selectionPath);
        view.setTreeSelectionListenerEnabled(true);
    }
    private void sortTree(){
        // The nodes are reordered in the model, then the tree is reloaded from the root and the
        // structure panel is resized to fit.
        treeModel.reload(sort(uriRoot,view.getResultPanel()));
        view.resizeStructurePanel();
    }
    private DefaultMutableTreeNode sort(DefaultMutableTreeNode node, JComponent nodeComponent){
        // Each child is matched to its component by its node text, searched inside the parent's
        // component when that is known.
        for(int i=0; i< node.getChildCount()-1; i++){
            DefaultMutableTreeNode child=(DefaultMutableTreeNode)node.getChildAt(i);
            String name=child.toString();
            JComponent childComponent=null;
            if(nodeComponent!=null){
                childComponent=findComponent(name,nodeComponent);
            }
            else{
                childComponent=findComponent(name);
            }
            URI_Item childItem=getURIItemOfComponent(childComponent);
            int currIndex=i;
            int desiredIndex=childItem.getTreeIndex();
            // A tree index of -1 means none is stored yet, so the current place is recorded.
            // Otherwise the node is swapped with the one at its stored index. With [X,Y,Z] and X
            // wanting 2, Z is moved to 0 giving [Z,X,Y], then X is moved to 2 giving [Z,Y,X].
            if(desiredIndex==-1){
                childItem.setTreeIndex(currIndex);
            }
            else if(currIndex!=desiredIndex){
                DefaultMutableTreeNode node_switched=(DefaultMutableTreeNode)node.getChildAt(desiredIndex);
                treeModel.insertNodeInto(node_switched, node, currIndex);
                treeModel.insertNodeInto(child, node, desiredIndex);
                childItem.setTreeIndex(desiredIndex);
                // Index i is visited again because the node swapped into it may itself be out of
                // place.
                i--;// continue to sort the new switched item in the current index.
                continue;
            }
            // The sort goes down into a child's own children only after that child has stayed in
            // place.
            if(child.getChildCount()>0){
                sort(child,childComponent);
            }
        }
        return node;
    }
    public DefaultTreeModel getTreeModel(){
        return treeModel;
    }

    /**
     * Each node's full path from the root is built, and the row-based sort is left to the TreePath
     * overload.
     */
    public DefaultMutableTreeNode[] sortNodesByRow(DefaultMutableTreeNode[] nodes){
        TreePath[] paths=new TreePath[nodes.length];
        for(int i =0;i<nodes.length;i++){
            paths[i]=new TreePath(nodes[i].getPath());
        }
        return sortNodesByRow(paths);
    }
    /**
     * This is an insertion sort by the row each path shows in the structure tree; rows 5, 2, 9
     * come out as 2, 5, 9. The strict less-than puts a path after any existing path with the same
     * row. JTree gives -1 for hidden paths, so those come first.
     */
    public DefaultMutableTreeNode[] sortNodesByRow(TreePath[] nodePaths){
        ArrayList<TreePath>nodesToMovePaths=new ArrayList();
        for(TreePath path_i:nodePaths){
            int index=-1;
            int row=view.getStructureTree().getRowForPath(path_i);
            for(int i=0;i<nodesToMovePaths.size();i++){
                if(row<view.getStructureTree().getRowForPath(nodesToMovePaths.get(i))){
                    index=i;
                    break;
                }
            }
            index=index!=-1?index:nodesToMovePaths.size();
            nodesToMovePaths.add(index, path_i);
        }
        DefaultMutableTreeNode[] nodesSorted=new DefaultMutableTreeNode[nodesToMovePaths.size()];
        for(int i=0;i<nodesToMovePaths.size();i++){
            nodesSorted[i]=(DefaultMutableTreeNode)(nodesToMovePaths.get(i).getLastPathComponent());
        }
        return nodesSorted;
    }
    /**
     * Suffixes are tried from _0 upward until isUniqueID accepts one. With Button_0 and Button_1
     * taken, "Button" yields Button_2.
     */
    private String getUniqueID(String objectName){
        int k=0;
        String id=objectName+"_"+k;
        boolean bUniqueFound=false;
        while(!bUniqueFound){
            if(!isUniqueID(id)){ 
                k++;
                id=objectName+"_"+k;
            }
            else{
                bUniqueFound=true;
            }
        }
        return id;
    }

	/**
	 * Return adapted mouse listener for library component drag and drop events.
	 * Mostly handles differences between library component and resulting URI_Item
	 * @param componentClass - Target class
	 * @return MouseAdapter for activated component.
	 */
	public MouseAdapter getLibComponentMouseListener(final Class<?> componentClass) {
		return new MouseAdapter() {
	    	@Override
	        public void mousePressed(MouseEvent e) {
	    		// Marks the view as being in a library drag, which is set statically on
	    		// URI_Builder_view rather than on this instance.
	    		URI_Builder_view.setMouseAction(URI_Builder_view.MouseAction.LibDragDrop);
	        }
	        @Override
	        public void mouseReleased(MouseEvent e) {
	        	// only handle this action within bounds of result panel
	    		Cursor currentCursor = view.getFrame().getCursor();
	    		// The cursor is restored before the rejection check, so a rejected drop does not
	    		// leave the no-drop icon behind.
	    		view.getFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR)); // always set to default
	        	// The no-drop cursor can only come from the motion listener, and only when the
	        	// last drag position was outside both the result panel and the library component.
	        	// A plain click, or a release over the library component, leaves the default
	        	// cursor and is accepted.
	        	if(currentCursor == DragSource.DefaultCopyNoDrop) { 
	        		return; // do not accept drop
	        	}
	        	
	        	// Only reached for accepted drops; a rejected drop returns before this and leaves
	        	// the mouse action as set on press.
	        	URI_Builder_view.setMouseAction(URI_Builder_view.MouseAction.None); // reset when drag action stops
	        	
	        	URI_Item uriItem = createNewURIItem(componentClass); 
	        	if(uriItem != null) {
	        		// Screen coordinates are converted to result-panel coordinates by subtracting
	        		// the panel's screen origin.
	        		Point initLocation = new Point(	e.getLocationOnScreen().x - view.getResultPanel().getLocationOnScreen().x,
	        										e.getLocationOnScreen().y - view.getResultPanel().getLocationOnScreen().y   );
		        	// Bounds are inclusive on both sides. A drop outside the panel still adds the
		        	// item, but without setting its location.
		        	if(	initLocation.x >= 0 && initLocation.x <= view.getResultPanel().getSize().width
		    			&& initLocation.y >= 0 && initLocation.y <= view.getResultPanel().getSize().height	) {
		        		
		        		// initLocation is now relative to the resultpanel
		        		// translate initLocation to the center of component, but avoid running out of the result panel
		        		initLocation.x = Math.max(0, Math.min(	initLocation.x - uriItem.getSize().width/2, 
		        												view.getResultPanel().getSize().width - uriItem.getSize().width));
		        		// Worked example: panel 400x300, item 100x50, drop at (390,10). Then x =
		        		// max(0, min(340, 300)) = 300 and y = max(0, min(-15, 250)) = 0, so the
		        		// item stays fully inside the panel.
		        		initLocation.y = Math.max(0, Math.min(	initLocation.y - uriItem.getSize().height/2, 
		        												view.getResultPanel().getSize().height - uriItem.getSize().height));
		        		uriItem.setNewLocation(initLocation); // set item location to drop location
		    		}
		        	// The order matters. The item is added and initialized first, then the undo
		        	// edit is recorded on the placed item, then it becomes the selection before
		        	// the properties panel is loaded for it.
		        	addComponentToURI(uriItem);
		        	initializeURIComponent(uriItem);
		        	
		    		registerNewUndoEvent(new UndoableURIItemAddRemoveEdit(uriItem, true, true, URI_Builder_contribution.this));
		    		
		    		setSelectedURIItem(uriItem); // auto-select newly added item
		    		loadProperties(); // properties panel
		    		
		    		// Forward the release as a mouse-entered event to the last mouse listener of the dropped item's component,
		    		// so that it behaves as if the mouse had entered it.
		        	uriItem.getComponent().getMouseListeners()[uriItem.getComponent().getMouseListeners().length-1].mouseEntered(
		        			new MouseEvent(	uriItem.getComponent(), 
	    									e.getID(),
	    									e.getWhen(),
	    									e.getModifiers(),
	    									e.getX(),
	    									e.getY(),
	    									e.getXOnScreen(),
	    									e.getYOnScreen(),
	    									e.getClickCount(),
	    									e.isPopupTrigger(),
	    									e.getButton()   ));
	        	}
	        	// Runs for every accepted release, including when createNewURIItem returned null,
	        	// but not after a rejected drop.
	        	clearFocus(); // clear focus when dropping / selection op library component (no item focused)
	        }
	    };
	}
	
	/**
	 * Returns the adapted mouse motion listener for library component drag and drop events
	 * @return MouseMotionAdapter for activated component.
	 */
	public MouseMotionAdapter getLibComponentMouseMotionListener(final Component libComponent) {
		// Fires on each drag step and only sets the cursor; the release handler turns that cursor
		// into accept or reject.
		return new MouseMotionAdapter() {
	    	@Override
	        public void mouseDragged(MouseEvent e) {
	        	Point location = view.getResultPanel().getLocationOnScreen();
	        	Dimension size = view.getResultPanel().getSize();
	        	// Corners are stored as left, top, right, bottom in screen pixels, and the
	        	// comparisons below include the edges.
	        	int[] cornersResultPanel = {location.x, location.y, location.x + size.width, location.y + size.height};
	        	int[] cornersLibComp =  {libComponent.getLocationOnScreen().x, libComponent.getLocationOnScreen().y,
	        							 libComponent.getLocationOnScreen().x + libComponent.getSize().width,
	        							 libComponent.getLocationOnScreen().y + libComponent.getSize().height};
	        	Point mouse = e.getLocationOnScreen();
	        	// first check if inside result panel
	        	if(	mouse.x >= cornersResultPanel[0] && mouse.x <= cornersResultPanel[2] &&
	        		mouse.y >= cornersResultPanel[1] && mouse.y <= cornersResultPanel[3]	) {
		        	// The result panel is tested first, so it wins where it overlaps the library
		        	// component.
		        	view.getFrame().setCursor(DragSource.DefaultCopyDrop); // add to target component
	        	} else if (	mouse.x >= cornersLibComp[0] && mouse.x <= cornersLibComp[2] &&
        					mouse.y >= cornersLibComp[1] && mouse.y <= cornersLibComp[3]	) {
	        		view.getFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR)); // hover over lib component -> default cursor
	        	} else {
	        		// This exact cursor object is what mouseReleased compares against to refuse
	        		// the drop.
	        		view.getFrame().setCursor(DragSource.DefaultCopyNoDrop); // remove icon, not available
	        	}
	        }
	    };
	}
	
	/**
	 * Callback for selector panel for rectangle select area change
	 * @param prevSelectionArea
	 * @param selectionArea
	 */
	public void selectComponentsAreaChanged(Rectangle prevSelectionArea, Rectangle selectionArea) {
		ArrayList<URI_Item> itemsToSelect = new ArrayList<>();
		// Only the parts of the new selection area that lie outside the previous selection area are scanned from scratch.
		// Previously selected items that still intersect the overlap of both areas are kept selected.
		Rectangle intersectedArea = selectionArea.intersection(prevSelectionArea);
		// Holds only the parts of the new rectangle not covered by the old one. It is empty when
		// the selection shrank or stayed the same, so then no scanning happens and only the kept
		// items below survive.
		ArrayList<Rectangle> newAreas = determineAreaDifference(selectionArea, prevSelectionArea);

		// Keep previously selected items that intersect the overlapping area:
		if(!intersectedArea.isEmpty()) {
			// Items outside the overlap are simply not carried over, because the final call
			// replaces the whole selection.
			for(URI_Item prevSelected_i : selectedURIItems) {
				// The component rectangle is built in result-panel coordinates so it can be
				// compared with the selection rectangles.
				Point relLoc = UITools.getRelativeLocation(prevSelected_i.getComponent(), view.getResultPanel());
				Dimension size = prevSelected_i.getComponent().getSize();
				Rectangle compRectangle = new Rectangle(relLoc, size); // rectangle describing component area
				Rectangle intersection = intersectedArea.intersection(compRectangle);
				// a container is not kept when the overlapping area lies completely inside its inner area (excluding its border/insets)
				JComponent comp = prevSelected_i.getComponent();
				if(URI_Item.isContainer(comp)) {
					// if component is tabbedplane, then size inspection should only consider the currently visible tab:
					JComponent compToInspect = comp;
					if(comp instanceof JTabbedPane) {
						// A tabbed pane is measured by its visible tab, falling back to its first
						// non-null child when no tab is selected.
						compToInspect = (JComponent)((JTabbedPane)comp).getSelectedComponent();
						if(compToInspect == null) {
							for(Component childComp_i : comp.getComponents()) {
								if(childComp_i != null) {
									compToInspect = (JComponent)childComp_i;
									break;
								}
							}
						}
					} // else: nothing to do: simply inspect the actual size of the component
					Point compLocOnScreen = UITools.getLocationOnScreen(compToInspect);
					Point resultPanelLocOnScreen = view.getResultPanel().getLocationOnScreen();
					Point compRelPos = new Point(	compLocOnScreen.x - resultPanelLocOnScreen.x,
													compLocOnScreen.y - resultPanelLocOnScreen.y	);
					Rectangle compInsideArea = new Rectangle(	compRelPos.x + compToInspect.getInsets().left,
																compRelPos.y + compToInspect.getInsets().top,
																compToInspect.getSize().width - compToInspect.getInsets().left - compToInspect.getInsets().right,
																compToInspect.getSize().height - compToInspect.getInsets().top - compToInspect.getInsets().bottom);
					// Dragging entirely within a container's inner area does not keep the
					// container, so selecting inside it does not also hold on to it.
					if(compInsideArea.contains(intersectedArea)) {
						// completely within inner flow area:
						intersection = new Rectangle(0,0,0,0);
					}
				}
				if(!intersection.isEmpty()) { // some part of the component lies in the overlapping area
					if(prevSelected_i.isInGroup()) {
						// A grouped item brings in every item of its group.
						itemsToSelect.addAll(prevSelected_i.getGroup().getItems());
					} else { // only add self if not in any group
						itemsToSelect.add(prevSelected_i);
					}
				}
			}
		}
		
		// Next: deal with newAreas, which contains all new areas to check the selector component panel for selected components.
		ArrayList<JComponent> selectedComponents = new ArrayList<>();
		// Selection components hidden during the scan are collected so they can all be shown again
		// afterwards.
		ArrayList<JComponent> compsMadeInvisible = new ArrayList<>();
	    // check if any components are within the new selection area:
		for(Rectangle subArea_i : newAreas) {
		    int x = subArea_i.x;
		    int y = subArea_i.y;
		    int maxStep = 2; // scan step in pixels
		    // Rows and columns are sampled every maxStep pixels, relative to the sub-area's
		    // origin.
		    while(y - subArea_i.y < subArea_i.height) {
		    	x = subArea_i.x;
		    	while(x - subArea_i.x < subArea_i.width) {
		    		Point p = new Point(x,y);
		    		// the selector panel is checked first for objects occupying the same space
		    		JComponent compFound = (JComponent)selector.getSelectionPanel().findComponentAt(p);
		    		if(compFound == null) {
		    			System.out.println("WHY IS compFound NULL for selectorPanel????? Point p: " + p.x + ", " + p.y);
		    		}
		    		if(compFound == selector.getSelectionPanel()) { // selector panel is 'empty space'
		    			compFound = (JComponent) view.getResultPanel().findComponentAt(p); 
		    			if(compFound == null) {
			    			System.out.println("WHY IS compFound NULL for resultPanel????? Point p: " + p.x + ", " + p.y);
			    		}
		    			// Empty result-panel space counts as nothing found.
		    			if(compFound == view.getResultPanel()) compFound = null;
		    		} else if (compFound instanceof URI_ItemSelector.SelectionComponent) { // selection components should not be selected themselves..
		    			compsMadeInvisible.add(compFound);
		    			compFound.setVisible(false);
		    			// x is not advanced, so the same point is probed again; each pass hides
		    			// one more selection component until something else is hit.
		    			continue; // check the same point again, now that the component is invisible
		    		}
		    		// The same inner-area rule as for kept items applies, here tested against the
		    		// whole sub-area. It is checked only the first time a container is seen.
		    		if(URI_Item.isContainer(compFound)) {
		    			if(!selectedComponents.contains(compFound)) {
		    				// if component is tabbedplane, then size inspection should only consider the currently visible tab:
		    				JComponent compToInspect = compFound;
		    				if(compFound instanceof JTabbedPane) {
		    					compToInspect = (JComponent)((JTabbedPane)compFound).getSelectedComponent();
		    					if(compToInspect == null) {
		    						for(Component childComp_i : compFound.getComponents()) {
		    							if(childComp_i != null) {
		    								compToInspect = (JComponent)childComp_i;
		    								break;
		    							}
		    						}
		    					}
		    				} // else: nothing to do: simply inspect the actual size of the component
		    				Point compLocOnScreen = UITools.getLocationOnScreen(compToInspect);
							Point resultPanelLocOnScreen = view.getResultPanel().getLocationOnScreen();
							Point compRelPos = new Point(	compLocOnScreen.x - resultPanelLocOnScreen.x,
															compLocOnScreen.y - resultPanelLocOnScreen.y	);
	    					Rectangle compInsideArea = new Rectangle(	compRelPos.x + compToInspect.getInsets().left,
	    																compRelPos.y + compToInspect.getInsets().top,
	    																compToInspect.getSize().width - compToInspect.getInsets().left - compToInspect.getInsets().right,
	    																compToInspect.getSize().height - compToInspect.getInsets().top - compToInspect.getInsets().bottom);
	    					if(compInsideArea.contains(subArea_i)) {
	    						// completely within inner flow area:
	    						compFound = null;
	    					}
		    			}
		    		}
		    		if(compFound != null) {
		    			if(!selectedComponents.contains(compFound)) {
			    			selectedComponents.add(compFound);
			    		}
		    		}
		    		// Worked example for width 4 from x 0: samples 0 and 2, then prevX 2 < 3
		    		// clamps the next x to 3, then 5 ends the row. This keeps the last column
		    		// sampled, while a width of 1 samples only its first column.
		    		int prevX = x;
		    		x += maxStep;
		    		if(prevX - subArea_i.x < subArea_i.width - 1) {
		    			x = Math.min(x, subArea_i.x + subArea_i.width - 1); // make sure mouse pointer still hits this area!
		    		}
		    	}
		    	int prevY = y;
		    	y += maxStep;
		    	// The same clamp per row, so the bottom row of every sub-area is always scanned.
		    	if(prevY - subArea_i.y < subArea_i.height - 1) {
		    		y = Math.min(y, subArea_i.y + subArea_i.height - 1); // make sure mouse pointer still hits this area!
		    	}
		    }
		}
		// make temporary invisible components visible again:
		for(JComponent compInvisible : compsMadeInvisible) {
			// Must run before the selection is applied so hidden selection components reappear.
			compInvisible.setVisible(true);
		}
		// Now: check URI_Item for found components, filter out 'helper' components:
		for(JComponent comp : selectedComponents) {
			// filter out helper components, which
			while(comp.getName() == null || comp.getName().isEmpty()) { // these do not have a name
				// Unnamed components are treated as helpers, and the climb stops at the first
				// ancestor that has a name.
				comp = (JComponent) comp.getParent(); // loop up the hierarchy
			}
    		URI_Item item = getURIItemOfComponent(comp);
    		if(item != null) {
    			// The contains check skips items already chosen, for example through their group
    			// or the kept overlap.
    			if(!itemsToSelect.contains(item)) { // only add if not in selection yet
    				if(item.isInGroup()) {
    					// if contained in a group, simply add all items in the group:
    					itemsToSelect.addAll(item.getGroup().getItems());
    				} else {
    					itemsToSelect.add(item);
    				}
    			}
    		}
    	}
		// The collected list becomes the new selection and is the previous selection for the next
		// call.
		setSelectedURIItems(itemsToSelect);
	}
	
	/**
	 * Helper method: determines the parts of area that lie outside areaComplement.
	 * Without intersection, area itself is returned as the single difference. If area lies completely
	 * within areaComplement, the list is empty. Otherwise the difference is split into left, top,
	 * right and bottom rectangles as needed.
	 * @param area
	 * @param areaComplement
	 * @return list of difference rectangles
	 */
	private ArrayList<Rectangle> determineAreaDifference(Rectangle area, Rectangle areaComplement) {
		// The list is filled with the parts of area not covered by the intersection.
		ArrayList<Rectangle> differences = new ArrayList<>();
		Rectangle intersection = area.intersection(areaComplement);
		if(intersection.isEmpty()) {
			// With no overlap, the whole new area must be scanned.
			differences.add(area); // in this case, the whole area is the difference
		} else if (!intersection.contains(area)) { // only do something if intersection area does not contain area already...
			// Each branch adds one strip and widens the intersection to area's edge on that side,
			// so every pass removes one mismatched side. Worked example: area (0,0,10,10),
			// complement (4,4,10,10), intersection (4,4,6,6). This gives a left strip (0,4,4,6),
			// then the intersection becomes (0,4,10,6) and gives a top strip (0,0,10,4). That is
			// 24+40 = 64 = 100-36 pixels.
			while(!intersection.contains(area)) {
				if(intersection.x != area.x) { // left rectangle (no part of intersection)
					Rectangle leftRect = new Rectangle(area.x, intersection.y, area.width - intersection.width, intersection.height);
					differences.add(leftRect);
					intersection.x = area.x;
					intersection.width = area.width;
					
				} else if (intersection.y != area.y) { // top rectangle (no part of intersection)
					Rectangle topRect = new Rectangle(intersection.x, area.y, intersection.width, area.height - intersection.height);
					differences.add(topRect);
					intersection.y = area.y;
					intersection.height = area.height;
					
				} else if (intersection.width != area.width) { // right rectangle (no part of intersection)
					// Worked example: area (0,0,10,10), complement (-2,-2,8,8), intersection
					// (0,0,6,6). The right strip is (6,0,4,6), and then the bottom strip is
					// (0,6,10,4).
					Rectangle rightRect = new Rectangle(intersection.x + intersection.width, intersection.y, area.width - intersection.width, intersection.height);
					differences.add(rightRect);
					intersection.width = area.width;
					
				} else if (intersection.height != area.height) { // bottom rectangle (no part of intersection)
					Rectangle bottomRect = new Rectangle(intersection.x, intersection.y + intersection.height, intersection.width, area.height - intersection.height);
					differences.add(bottomRect);
					intersection.height = area.height;
				}
			}
		}
		// Empty when area already lies inside areaComplement, which is what the caller relies on
		// to skip scanning.
		return differences;
	}

}
