/*
 * Provides static helpers for app-private text files and for an Excel sheet of station names with
 * coordinates in the app's external files folder. The text writers route through writeToFile,
 * which picks overwrite or append mode, and getFileValue reads a file back line by line.
 * saveExcelFile loads or creates the sheet, appends one row through addStationRow, and writes the
 * workbook out. The static mySheet and wb are shared by all calls, so a sheet set by one save
 * stays in place for the next.
 */
package com.info.myalert;

import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.info.dto.LatLong;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Iterator;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;

public class AndroidFileFunctions {
	public static HSSFSheet  mySheet;
	/**
	 * The workbook that a new sheet is created in when no saved workbook could be read.
	 */
	static HSSFWorkbook wb = new HSSFWorkbook(); 
	/**
	 * Returns the whole file with each line ended by "\n", whatever the stored line ending was. It
	 * returns "" for an empty file and null when the file is missing or a read fails.
	 */
	public static String getFileValue(String fname,Context ctx){
		try {
			StringBuffer sb=new StringBuffer();
			FileInputStream fis = ctx.openFileInput(fname);
			InputStreamReader inputStreamReader = new InputStreamReader(fis);
			BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
			String receiveString = "";

			while ( (receiveString = bufferedReader.readLine()) != null ) {
				sb.append(receiveString);
				sb.append("\n");
			}
			bufferedReader.close();
			return sb.toString(); 
		}
		catch (java.io.IOException e) {
			return null;
		}
	}

	public static boolean appendFileValue(String fileName, String value,Context ctx){
		return writeToFile(fileName,value,ctx,Context.MODE_APPEND);
		
	}
	
	public static boolean setFileValue(String fileName, String value,Context ctx){
		return writeToFile(fileName,value,ctx,Context.MODE_PRIVATE);
		
	}
	/**
	 * The value is followed by "\r\n". So setFileValue("f","abc") then getFileValue("f", ctx)
	 * gives "abc\n": readLine drops the "\r\n" and the reader adds "\n". Returns false for an
	 * unlisted mode or on an IOException.
	 */
	public static boolean writeToFile(String fileName, String value,Context ctx,int permission){
		if(permission !=Context.MODE_PRIVATE &&
				permission !=Context.MODE_WORLD_READABLE &&
				permission!=Context.MODE_WORLD_WRITEABLE &&
				permission!=Context.MODE_APPEND)
			return false;

		// Only MODE_APPEND keeps existing content; the other accepted modes open the file in
		// MODE_PRIVATE, which replaces it.
		int mode = (permission == Context.MODE_APPEND) ? Context.MODE_APPEND : Context.MODE_PRIVATE;

		try {
			FileOutputStream fileOutputStream= ctx.openFileOutput(fileName, mode);
			OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fileOutputStream);
			outputStreamWriter.write(value);
			outputStreamWriter.append("\r\n");
			outputStreamWriter.flush();
			outputStreamWriter.close();
			return true;
		}
		catch (IOException e) {
			return false;
		}
	}

	/**
	 * The parameter holds the name of the app-private file to remove, not file content.
	 */
	public static void deleteFile(String value,Context ctx){
		ctx.deleteFile(value);
	}
	
	/**
	 * Reads sheet 0 of the workbook in app external storage, appends the station, then writes the
	 * sheet's workbook back under the same name; returns true only when that write succeeds.
	 */
	public static boolean saveExcelFile(Context context, String fileName,boolean addHeader,LatLong ll,String PStationName,int ItemCount) {
		
		boolean success = false;

		FileInputStream myInput;

		///Open xls file to get the list
		try {
			// A missing file, or one that is not a valid .xls workbook, throws here; the catch
			// only prints the trace, so the method goes on.
			File file = new File(context.getExternalFilesDir(null),fileName);
			myInput = new FileInputStream(file);		
			POIFSFileSystem myFileSystem = new POIFSFileSystem(myInput);
			HSSFWorkbook myWorkBook = new HSSFWorkbook(myFileSystem);
			mySheet = myWorkBook.getSheetAt(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Because mySheet is static, this branch runs only when no call so far has set it; the new
		// sheet gets a header row 0 with PSName, Lat and Lon.
		if(mySheet==null){
			mySheet = wb.createSheet("PoliceStation");//creating sheet 
			Row row = mySheet.createRow( 0);//Creating row
			row.createCell(0).setCellValue("PSName");//Creating Cell
			row.createCell(1).setCellValue("Lat");
			row.createCell(2).setCellValue("Lon");
		}
		addStationRow(mySheet,ll, PStationName, null);
		 
		File file = new File(context.getExternalFilesDir(null), fileName);
		FileOutputStream os = null;

		try {
			os = new FileOutputStream(file);
			// getWorkbook writes whichever workbook owns the sheet, the loaded file's or the
			// static wb, and the stream replaces the file on disk.
			mySheet.getWorkbook().write(os);
			Log.w("FileUtils", "Writing file" + file);
			success = true;
		} catch (IOException e) {
			Log.w("FileUtils", "Error writing " + file, e);
		} catch (Exception e) {
			Log.w("FileUtils", "Failed to save file", e);
		} finally {
			// A close failure is ignored, so success reflects only the write.
			try {
				if (null != os){
					os.close();
				}
			} catch (Exception ex) {
			}
		}

		return success;

	}



	private static void addStationRow(HSSFSheet mySheet,LatLong ll,String PStationName, Cell Contact){
		 // Uses the index after the last row: with only the header at 0, getLastRowNum gives 0 and
		 // the station lands in row 1, then 2, and so on.
		 Row row = mySheet.createRow(mySheet.getLastRowNum() + 1);
			Cell cell = row.createCell(0); 
			cell.setCellValue(PStationName);
			
			cell = row.createCell(1);
			// Coordinates from the LatLong getters go into columns 1 and 2, under the Lat and Lon
			// headers.
			cell.setCellValue(ll.getLat());
			cell = row.createCell(2);
			cell.setCellValue(ll.getLon());
			
	}//end addStationRow


	private static void readExcelFile(Context context, String filename) {

		// Returns early unless storage is mounted read-write; after that, every cell of sheet 0 is
		// logged and shown as a toast, row by row.
		if (!isExternalStorageAvailable() || isExternalStorageReadOnly()) {
			Log.e("nsa", "Storage not available or read only");
			return;
		}

		HSSFSheet  mySheet;//Sheet and File object defined
		FileInputStream myInput;

		//Open xls file to get the list
		try {

			File file = new File(context.getExternalFilesDir(null), filename);

			myInput = new FileInputStream(file);		
			POIFSFileSystem myFileSystem = new POIFSFileSystem(myInput);
			HSSFWorkbook myWorkBook = new HSSFWorkbook(myFileSystem);
			mySheet = myWorkBook.getSheetAt(0);

			Iterator<Row> rowIter = mySheet.rowIterator();;
			while(rowIter.hasNext())
			{
				HSSFRow myRow = (HSSFRow) rowIter.next();

				Iterator<Cell> cellIter = myRow.cellIterator();
				while(cellIter.hasNext()) {
					HSSFCell myCell = (HSSFCell) cellIter.next();
					Log.d("sna", "Cell Value: " +  myCell.toString());
					Toast.makeText(context, "cell Value: " + myCell.toString(), Toast.LENGTH_SHORT).show();
				}//end while



			}//end while	

		} catch (Exception ex) {
			ex.printStackTrace();
		}//end try-catch
	}//end methos


	/**
	 * True only for the read-only mounted state; unmounted or absent storage also gives false
	 * here.
	 */
	public static boolean isExternalStorageReadOnly() {
		String extStorageState = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(extStorageState)) {
			return true;
		}
		return false;
	}//end method

	/**
	 * True only when storage is mounted read-write; a read-only mount counts as unavailable.
	 */
	public static boolean isExternalStorageAvailable() {
		String extStorageState = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(extStorageState)) {
			return true;
		}
		return false;
	}//end method
	

}//end class
