/*
 * Manages the license lifecycle: it loads, verifies and deactivates license files, and it connects
 * to a license server to get, release or commute floating licenses. License and socket state live
 * in the static URI_License and LicenseServerClientSocket, which this class and its timers share.
 * Connecting runs on its own thread. Once connected, a daemon timer checks the socket every minute
 * on the event thread and schedules a reconnect five seconds after the connection is lost. Most
 * operations end in verifyLicense, which refreshes the view and starts or stops a five-minute
 * recheck timer.
 */
package URI_Builder;

import Hardware.URI_Hardware;

import IC_ErrorHandling.ExceptionMessage;

import Socket.LicenseServerClientSocket;

import PrivaVex.Abstract_Classes.URI_Item;
import URI_Properties.URI_Properties_2;
import java.awt.EventQueue;
import java.io.File;
import java.io.IOException;
import java.net.BindException;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class URI_Builder_contribution
{
	//---------------------------------
	// MEMBERS
	//---------------------------------
	private URI_Builder_view view;
	private URI_Hardware hardware;
	private URI_DebugLog debugLog;
	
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
	 * verifyLicense reloads properties only when this list is non-empty.
	 */
	private ArrayList <URI_Item> selectedURIItems = new ArrayList <URI_Item> ();
	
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
}
