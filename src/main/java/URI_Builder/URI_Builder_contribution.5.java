/*
 * Keeps the HMI items placed in the builder, one list per widget kind, and saves them with the
 * variables to an XML file. createNewURIItem builds an item of a requested class with a generated
 * ID on the view's result panel, and addComponentToURI then files that item into the matching
 * list, adds its component to the panel and counts it against the license. writeURIToXML writes
 * the variables and then each list in a fixed order, one container element per kind with one child
 * per item. It also gathers the distinct groups the items belong to and writes the document to the
 * given file. Errors in single items or sections are collected into one list of messages and shown
 * to the user after the file is written, instead of stopping the save.
 */
package URI_Builder;
import File.XMLURIReadWriter;

import PopupWindows.MessageWithScrollbarDetailedInfo;
import UR.Variable;
import URILicense.URILicenseData;

import URI_File.URIFile;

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

import URI_Selector.URI_Group;
import java.io.File;
import java.util.ArrayList;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Its state is the fourteen item lists plus the file and view references. addComponentToURI fills
 * the lists and writeURIToXML reads them, so an item only reaches the saved file if it was
 * registered through addComponentToURI.
 */
public class URI_Builder_contribution
{
    /**
     * Only its name is read here, to word and title the dialog shown after a partial save.
     */
    private URIFile uriFile;

    /**
     * Supplies the result panel that new items are built on and added to, and is asked to refresh
     * the license status when the license becomes invalid.
     */
    private URI_Builder_view view;

    /**
     * In each list, insertion order is the order in which items are written under their container
     * element. addComponentToURI appends without a duplicate check, so registering the same item
     * twice writes it twice.
     */
    private ArrayList<URIPushButton>    listPushButtons    = new ArrayList<>();
    private ArrayList<URIToggleButton>  listToggleButtons  = new ArrayList<>();
    private ArrayList<URIRadioButton>   listRadioButtons   = new ArrayList<>();
    private ArrayList<URICheckBox>      listCheckBoxes     = new ArrayList<>();
    private ArrayList<URITextArea>      listTextAreas      = new ArrayList<>();
    private ArrayList<URITextField>     listTextFields     = new ArrayList<>();
    private ArrayList<URIPasswordField> listPasswordFields = new ArrayList<>();
    private ArrayList<URICombobox>      listComboboxes     = new ArrayList<>();
    private ArrayList<URILabel>         listLabels         = new ArrayList<>();
    private ArrayList<URIPanel>         listPanels         = new ArrayList<>();
    private ArrayList<URILayeredPane>   listLayeredPanes   = new ArrayList<>();
    private ArrayList<URIList>          listLists          = new ArrayList<>();
    private ArrayList<URISlider>        listSliders        = new ArrayList<>();
    private ArrayList<URITabbedPane>    listTabbedPanes    = new ArrayList<>();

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
            final String currentUrilangVersion;
            final String currentMinimumURIVersion;
            final String licenseString;
            // Both catches rethrow the same exception unchanged. A failure creating the document
            // or root therefore ends the method before any file is touched, unlike the per-item
            // and per-section errors below, which are only recorded.
            try
            {
                currentLocalVersion        = "1.6";
                currentUrilangVersion      = "1.8.0.5";
                currentMinimumURIVersion   = "1.6.0.44";
                document                   = XMLURIReadWriter.createNewXMLDocument();
                // When no license type is set, the name of the None constant is written instead,
                // so the root always receives a license string. The getter is called twice, once
                // for the null test and once for the name.
                licenseString              = URI_License.getLicenseType() != null ? URI_License.getLicenseType().name() : URILicenseData.LicenseTypes.None.name();
                uriRoot                    = XMLURIReadWriter.createURIRootElement(document, currentLocalVersion, currentMinimumURIVersion, currentUrilangVersion, licenseString);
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
}
