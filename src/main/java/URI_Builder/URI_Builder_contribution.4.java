/*
 * Loads a saved UI-description file into the builder and writes the current design back out.
 * Loading reads the images, opens the XML entry and tries to decrypt it with a bundled public key.
 * It then checks version compatibility and either loads directly, warns and saves a copy, refuses,
 * or converts the document first. Saving copies the images, writes the XML to a temp file and
 * encrypts it into the file with a bundled private key. readURIFromXML turns the top-level XML
 * sections into variables and UI items, and the progress bar is moved to fixed percentages along
 * both paths.
 */
package URI_Builder;

import BackwardCompatibility.BackwardCompatible;

import File.URIFileBrowser;
import File.XMLURIReadWriter;

import IC_Util_EncryptDecrypt.Util_EncryptDecrypt;
import UR.Variable;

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

import URI_Selector.URI_Group;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.security.PrivateKey;
import java.security.PublicKey;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class URI_Builder_contribution{
    /**
     * Read back after saveAsFile to pick up the new file name; the uriFile parameters of
     * readFromURIFile and writeToURIFile hide this field inside those methods.
     */
    private URIFile uriFile;
    private URI_Builder_view view;
    /**
     * Used only to log a failure while reading the file, just before the exception is rethrown.
     */
    private URI_DebugLog debugLog;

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
				if(choice == 0) {
					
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
    
}
