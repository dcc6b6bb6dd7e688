/*
 * Keeps pending logout requests per uid in memory and stores them through Java serialization in
 * one file under filePath. loadRequest creates the file and any missing parent directories, then
 * merges every stored MqttLogOut into the map. backup rewrites the file with the map's logout
 * packets and then empties the map. Public methods return 0 on success and -1 on failure, logging
 * the error.
 */
package com.ibm.mqtt;

import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class MqttRequestPersistence {
	private boolean isLoad = false;
	private String filePath = "";
	/**
	 * Joined as filePath + "/" + fileName, so "/data/app" gives "/data/app/yyedu.req.dat".
	 */
	private final String fileName = "yyedu.req.dat";
	/**
	 * uid to its pending packets; guarded by synchronizing on the map itself.
	 */
	private Map<Long, List<MqttPacket>> outstandingRequest = new HashMap<Long, List<MqttPacket>>();
	
	@SuppressWarnings("unused")
	private MqttRequestPersistence() {
	}
	
	public MqttRequestPersistence(String filePath) {
		this.filePath = filePath;
	}
	
	/**
	 * The file is opened with append false, so each backup replaces the previous contents. If a
	 * write fails before close, -1 is returned and the map keeps its entries.
	 */
	public int backup() {
		File file = null;
		try {
			String fileFullPath = filePath + "/" + fileName;
			file = new File(fileFullPath);			
			if (!file.exists()) {	
				file.createNewFile();
			}				
		} catch (IOException e) {
			e.printStackTrace();
			Trace.print(ILogger.ERROR, "create new file error, path:"+filePath+", err:"+e.toString());
			
			return -1;
		} catch (Exception e) {
			e.printStackTrace();
			Trace.print(ILogger.ERROR, "create new file error, path:"+filePath+", err:"+e.toString());
			
			return -1;
		}
		
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file, false);
		} catch (FileNotFoundException e) {			
			e.printStackTrace();
			Trace.print(ILogger.ERROR, "open file error, path:"+filePath+", err:"+e.toString());
			
			return -1;
		}
		
		int usize = 0;
		try {
			ObjectOutputStream oos = new ObjectOutputStream(fos);	
			synchronized (outstandingRequest) {
				usize = outstandingRequest.size();
				for (Long id: outstandingRequest.keySet()) {
					List<MqttPacket> list = outstandingRequest.get(id);
					if (list != null) {
						for (int i=0; i<list.size(); i++) {
							MqttPacket packet = list.get(i);
							if (packet != null) {
								// Only logout requests are written; any other packet in a list is
								// skipped.
								if (packet instanceof MqttLogOut) {
									oos.writeObject(packet);
								}
							}
						}
					}		
				}
				
				// Closing flushes the requests to the file before they leave the map.
				oos.close();
				outstandingRequest.clear();
			}
		} catch (IOException e) {			
			e.printStackTrace();
			Trace.print(ILogger.ERROR, "write file error, path:"+filePath+", err:"+e.toString());
			
			return -1;
		} catch (Exception e) {
			e.printStackTrace();
			Trace.print(ILogger.ERROR, "write file error, path:"+filePath+", err:"+e.toString());
			
			return -1;
		} finally {
			try {
				fos.close();
			} catch (IOException e) {
			}
		}
		
		// usize counts uids present before the clear, not the packets written.
		Trace.print(ILogger.DEBUG, "backup logout request, usize:"+usize);
		
		return 0;
	}
	
	/**
	 * Returns a new list, so callers can iterate it without the lock, but the packets in it are
	 * the same objects held in the map.
	 */
	public List<MqttPacket> getLogOutRequest() {
		List<MqttPacket> list = new LinkedList<MqttPacket>();
		
		synchronized (outstandingRequest) {
			for (Long id: outstandingRequest.keySet()) {
				List<MqttPacket> tmpList = outstandingRequest.get(id);
				if (tmpList != null) {
					for (int i=0; i<tmpList.size(); i++) {
						MqttPacket packet = tmpList.get(i);
						if (packet != null) {
							if (packet instanceof MqttLogOut) {
								list.add(packet);
							}
						}
					}
				}		
			}
		}
		
		Trace.print(ILogger.INFO, "get logout request size: "+list.size());
		
		return list;
	}
	
	public int loadRequest() {
		File file = null;
		try {
			String fileFullPath = filePath + "/" + fileName;
			file = new File(fileFullPath);			
			if (!file.exists()) {
				File parent = file.getParentFile();
				if (parent != null) {
					// mkdirs creates the whole missing chain, so the next parent up already exists
					// and the walk ends.
					while(parent != null && !parent.exists()) {
						boolean isok = parent.mkdirs();
						if (isok == false) {
							System.out.println("create request parent dir error, filepath:"+filePath);
							break;
						}
						
						parent = parent.getParentFile();
					}
				}
				
				file.createNewFile();
			}	
		} catch (IOException e) {
			e.printStackTrace();
			Trace.print(ILogger.ERROR, "create new file error, path:"+filePath+", err:"+e.toString());
			
			return -1;
		} catch (Exception e) {
			e.printStackTrace();
			Trace.print(ILogger.ERROR, "open file error, path:"+filePath+", err:"+e.toString());
			
			return -1;
		}
		
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(file);
		} catch (FileNotFoundException e) {			
			e.printStackTrace();
			Trace.print(ILogger.ERROR, "open file error, path:"+filePath+", err:"+e.toString());
			return -1;
		}
		
		if (fis == null) {
			Trace.print(ILogger.ERROR, "open file null, path:"+filePath);
			
			return -1;
		}
		
		int usize = 0;
		synchronized (outstandingRequest) {
			try {
				// A newly created empty file has no stream header, so this throws EOFException,
				// which is treated as the normal end and yields 0.
				ObjectInputStream ois = new ObjectInputStream(fis);
				while (true) {
					// A stored object that is not an MqttLogOut throws here and the method returns
					// -1, but the requests read before it stay in the map.
					MqttLogOut logOut = (MqttLogOut)ois.readObject();
					if (logOut != null) {
						// Goes through saveRequest, so a loaded request replaces one already held
						// for the same uid; the map lock is already held here.
						this.saveRequest(logOut);
					} else {
						break;
					}
				} 
			} catch (EOFException e) {
				// End of stream is the expected way out of the read loop; the method still returns
				// 0.
				Trace.print(ILogger.ERROR, "the end of file, path:"+filePath+", err:"+e.toString());
			} catch (ClassNotFoundException e) {				
				e.printStackTrace();
				Trace.print(ILogger.ERROR, "read file error, path:"+filePath+", err:"+e.toString());
				
				return -1;
			} catch (StreamCorruptedException e) {				
				e.printStackTrace();
				Trace.print(ILogger.ERROR, "read file error, path:"+filePath+", err:"+e.toString());
				
				return -1;
			} catch (IOException e) {
				e.printStackTrace();
				Trace.print(ILogger.ERROR, "read file error, path:"+filePath+", err:"+e.toString());
				
				return -1;
			} catch (Exception e) {
				e.printStackTrace();
				Trace.print(ILogger.ERROR, "read file error, path:"+filePath+", err:"+e.toString());
				
				return -1;
			} finally {
				try {
					fis.close();
				} catch (IOException e) {
				}
			}
			
			usize = outstandingRequest.size();
		}
		
		Trace.print(ILogger.INFO, "load logout request, usize:"+usize);
		
		return 0;
	}
	
	/**
	 * Removes only the logout entries from that uid's list; the uid key stays, possibly with an
	 * empty list. Always returns 0.
	 */
	public int removeRequest(MqttPacket packet) {
		if (packet instanceof MqttLogOut) {
			synchronized (outstandingRequest) {
				Long id = ((MqttLogOut)packet).getYyuid();
				if (id != null) {
					List<MqttPacket> list = outstandingRequest.get(id);
					if (list != null) {
						for (int i=0; i<list.size(); i++) {
							MqttPacket stored = list.get(i);
							if (stored instanceof MqttLogOut) {
								list.remove(i);
							}
						}
					}
				}		
				
				Trace.print(ILogger.DEBUG, "remove logout request uid: "+id);
			}
		}
		
		return 0;
	}
	
	/**
	 * Drops the whole uid entry; a null id returns -1 without touching the map.
	 */
	public int removeRequest(Long id) {
		if (id == null) {
			return -1;
		}
		
		synchronized (outstandingRequest) {
			outstandingRequest.remove(id);
		}
		
		Trace.print(ILogger.DEBUG, "remove logout request uid: "+id);
		
		return 0;
	}
	
	/**
	 * Takes no lock itself. Packets that are not MqttLogOut, and logouts with a null uid, are
	 * ignored, and 0 is still returned.
	 */
	public int saveRequest(MqttPacket packet) {
		if (packet instanceof MqttLogOut) {
			MqttLogOut logOut = (MqttLogOut) packet;
			Long id = logOut.getYyuid();
			if (id != null) {		
				List<MqttPacket> list = outstandingRequest.get(id);
				if (list == null) {
					List<MqttPacket> l = new LinkedList<MqttPacket>();
					l.add(logOut);
					outstandingRequest.put(id, l);
				} else {
					for (int i=0; i<list.size(); i++) {
						MqttPacket stored = list.get(i);
						if (stored instanceof MqttLogOut) {
							// The earlier logout for this uid is removed so the new one replaces
							// it rather than queuing beside it.
							list.remove(stored);
						}
					}
					
					list.add(logOut);
				}
			}		
			
			Trace.print(ILogger.DEBUG, "save logout request uid: "+id);
		}
		
		return 0;
	}
	
	/**
	 * For callers not already holding the map's lock; loadRequest calls saveRequest directly
	 * because it holds the lock.
	 */
	public int saveRequestWithLock(MqttPacket packet) {
		synchronized (outstandingRequest) {
			return saveRequest(packet);
		}
	}
}
