/*
 * Manages the builder's document lifecycle: it tracks the placed URI items in one list per item
 * type, and it empties the editor, creates, saves, loads and backs up files, and switches the
 * license type. Save, load and license work each run on a new thread that the method returns, so
 * callers can join it; saveAsFile, loadRecentFile and restoreBackupFile do join. Whether the
 * document counts as saved comes only from the undo manager's saved state, which drives the
 * asterisk in the frame title and the prompt in checkFileSaved. uriFile is the file the next save
 * writes to. prevFile is the file last written or read, and the next save copies it into the
 * backup rotation first.
 */
package URI_Builder;

import File.URIFileBrowser;

import IC_File.IC_File_2;
import UR.Variable;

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

import URI_Notifier.URI_Notifier_2;

import URI_Properties.URI_LatestFiles;
import URI_Properties.URI_Properties_2;
import URI_Selector.URI_Selector_2;

import UndoRedo.AppUndoManager;
import java.awt.KeyboardFocusManager;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public class URI_Builder_contribution
{
	/**
	 * uriFile is the current save target and is null for a new document. prevFile is set after
	 * every save or load, and saveFile backs it up before it overwrites anything.
	 */
	private URIFile uriFile, prevFile;
	private URI_Builder_view view;
	
	/**
	 * Static parent window for the load and backup file choosers.
	 */
	public static JFrame parentFrame;
	
	//Data used by the selector and other panels
	private DefaultTreeModel treeModel;
	private DefaultMutableTreeNode uriRoot;
	/**
	 * Its saved-state flag is the only test of whether the document has unsaved changes, and
	 * emptyURI discards its edits so undo cannot bring back items from a previous document.
	 */
	private AppUndoManager undoManager = new AppUndoManager();
	
	private boolean bDev = false;//Set this to true to show features under development
	
	//Other UI components
	private URI_DebugLog debugLog;
	private URI_Selector_2 selector;
	
	//Variables used for copy, paste, etc
	private ArrayList<URI_Item> selectionOrderURIItems = new ArrayList<URI_Item>();	//Stores URI Items in the order they were selected
	private ArrayList<URI_Item> selectedURIItems = new ArrayList<URI_Item>();
	/**
	 * Starts as null; emptyURI replaces it with an empty list.
	 */
	private ArrayList<URI_Item> copiedURIItems = null;
	
	/*Private array lists to store each type of URI components in the current frame of ResultPanel*/
	private ArrayList<URIPushButton> listPushButtons = new ArrayList<URIPushButton>();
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
	private ArrayList<URILabel> listLabels = new ArrayList<URILabel>();
	private ArrayList<URIPanel> listPanels = new ArrayList<URIPanel>();
	private ArrayList<URILayeredPane> listLayeredPanes = new ArrayList<URILayeredPane>();
	private ArrayList<URIList> listLists = new ArrayList<URIList>();
	private ArrayList<URISlider> listSliders = new ArrayList<URISlider>();
	private ArrayList<URITabbedPane> listTabbedPanes = new ArrayList<URITabbedPane>();
	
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
				
				// Choice 0 saves; for a named file saveFile returns its thread without this method
				// waiting for it. Choice 1 stores a timestamped copy in AppData, and choice 2
				// cancels the caller. Any other value lets the caller continue.
				int choice = view.getFileNotSavedOptionPane(fileName);
				
				if (choice == 0)
				{
					saveFile();
				}
				else if (choice == 1)
				{
					storeUnsavedFile();
				}
				else if (choice == 2)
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
		File newFile = new File(unsavedDir.getAbsolutePath()+"\\"+newFileName);
		boolean bSuccess = false;
		try
		{
			bSuccess = newFile.createNewFile();
			// Writing is attempted only if the empty file was created, and the old copy is removed
			// only if both steps succeeded.
			bSuccess = bSuccess && writeToURIFile(new URIFile(newFile));
			
			if (bSuccess)
			{
				String filePath = "...\\unsaved\\"+newFileName;
				URI_LatestFiles.addToLatestFiles(filePath);
				
				if (oldUnsavedFile != null && oldUnsavedFile.exists())
				{
					oldUnsavedFile.delete();
					URI_LatestFiles.removeFromLatestFiles("...\\unsaved\\"+oldUnsavedFile.getName());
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
				// Overwriting an existing file needs choice 0; anything else is treated as cancel.
				int choice = view.getFileAlreadyExistsOptionPane(file.getName());
				if (choice != 0)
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
		String backupFolderPath = IC_File_2.getClassPath(this).getParent().toFile().toString().replace("%20", " ")+"\\Backup\\";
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
			File backupFile_i = new File(backupFolder.getAbsolutePath()+"\\"+fileName+"."+URIFileBrowser.backupFileExtension+"_"+Integer.toString(i));
			if (backupFile_i.exists())
			{
				File backupFile_i_next = new File(backupFolder.getAbsolutePath()+"\\"+fileName+"."+URIFileBrowser.backupFileExtension+"_"+Integer.toString(i+1));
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
		
		File backupFile_i = new File(backupFolder.getAbsolutePath()+"\\"+fileName+"."+URIFileBrowser.backupFileExtension+"_"+Integer.toString(0));
		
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
					boolean bSuccesLoaded = (Boolean) result[0];
					String popupText = (String) result[1];
					
					if (popupText != null)
						JOptionPane.showMessageDialog(URI_Builder_view.getFrame(), popupText);
					
					undoManager.updateSavedState();
					updateFileSavedStatus();
					if (!bSuccesLoaded)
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
			String backupFolderPath = IC_File_2.getClassPath(this).getParent().toFile().toString().replace("%20", " ")+"\\Backup";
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
		int astrPos = currFrameTitle.indexOf('*');
		if (bSaved)
		{
			if (astrPos > 0)
			{
				titleName = currFrameTitle.substring(0, astrPos).trim();
				view.setFrameTitle(titleName);
			}
		}
		else
		{
			if (astrPos == -1)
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
	
}
