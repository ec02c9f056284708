/*
 * Checks whether a lat/lon point lies inside a polygon given as a list of LatLong vertices, and
 * stores and reads station and bit records in the SQLite tables geofencingtb and bitfencingtb,
 * filtered by city id. There are three static point tests: PointInPolygon uses a winding-number
 * count, while kIsPointInPolygon and IsPointInPolygon use even-odd crossing. They share no state.
 * The instance methods need the Context given to the constructor. Each one reads the app's version
 * code, builds a DBhelper, runs one insert, delete or select, and closes the database, so no
 * connection is kept between calls.
 */
package com.info.myalert;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

import com.info.dbHandl.DBhelper;
import com.info.dto.BitDto;
import com.info.dto.LatLong;

import java.util.ArrayList;

public class GeoFencingFunction {

     /**
      * Supplies the package manager and the DBhelper for every instance method; the static point
      * tests never touch it.
      */
     Context context;
     LocationManager locationManager;
     Location location;
	
	 public GeoFencingFunction(Context context){
		this.context=context;   
	}
	
	
	     /**
	      * Winding-number test for whether p lies inside polygon, with lat as the vertical axis
	      * and lon as the horizontal one. The polygon must hold at least one point, or get(0)
	      * throws. The closing copy of the first point is appended to a copy of the list, so the
	      * caller's list is left unchanged.
	      */
	     public static boolean PointInPolygon(LatLong p,ArrayList<LatLong> polygon)
		    {
		       int wn = 0;    // the  winding number counter

		        // loop through all edges of the polygon 
		       int i;
		       
		    	  // polySize is read before the closing point is added, so V gets one slot more
		    	  // than the vertex count: a triangle of 3 points gives V of length 4, which the
		    	  // edge loop walks as 3 edges.
		    	  int polySize =  polygon.size();
			        LatLong ll = new LatLong();
			        double lat=polygon.get(0).getLat();
			        double lon=polygon.get(0).getLon();
			        ll.setLat(lat);
			        ll.setLon(lon);
			        
			        // close the polygon by repeating the first point at the end
			        polygon = new ArrayList<LatLong>(polygon);
			        polygon.add(ll);
		        
		        
		        LatLong[] V = new LatLong[polySize + 1];  
		        
		        // Copies the closed list into V and prints each vertex's lat with its index to
		        // standard output.
		        for (int index=0; index < V.length; index++)
				{
					  V[index] = polygon.get(index);
					 
					  System.out.println(polygon.get(index).getLat()+" "+index);
				}
		        
		       // A down crossing with p to the left adds one, and an up crossing with p to the
		       // right subtracts one. The sign of wn therefore follows the polygon's direction,
		       // and only whether it is zero is read at the end.
		       for (i=0; i <V.length-1; i++)
		       {   // edge from V[i]  to V[i+1]
		          // The half-open lat tests count a vertex lying exactly on p's lat once. A
		          // horizontal edge satisfies neither crossing condition, so it is never passed to
		          // isLeft.
		          if (V[i+1].getLat() <= p.getLat())
		          {         // end y <= P.y
		             if (V[i].getLat() > p.getLat())      // a downward crossing
		                  if (isLeft( V[i], V[i+1], p) > 0)  // P left of  edge
		                      ++wn;            // have  a valid down intersect
		          }
		          else
		          {                       // end y > P.y
		        	  
		        
		              if (V[i].getLat() <= p.getLat())     // an upward crossing
		              {
		                   if (isLeft( V[i], V[i+1], p) < 0) { // P right of  edge
		                       --wn;            // have  a valid up intersect
		                   }
		              }
		          }
		       }
		        
		        // Example with the square (lat,lon) (0,0),(0,1),(1,1),(1,0) and p=(0.5,0.5). Both
		        // horizontal edges are skipped. The up edge (0,1)->(1,1) gives isLeft 1, not below
		        // 0, so it is not counted. The down edge (1,0)->(0,0) gives isLeft 1, so wn
		        // becomes 1 and the method returns true.
		        if (wn==0)
		        	return false;
		        else
		        	return true; 
		    }
		 	 
		 /**
		  * Deletes every geofencingtb row whose city_id equals cityId. If the package lookup
		  * fails, the version code stays 0, and the count of deleted rows is logged.
		  */
		 public void deletAll(int cityId){
			  int versioncode=0;
			 try {
				versioncode= context.getPackageManager()
				     .getPackageInfo(context.getPackageName(), 0).versionCode;
			} catch (PackageManager.NameNotFoundException e1) { 
				e1.printStackTrace();
			}
			 
			 // The name argument is null here and in the two select methods, while the insert
			 // methods pass "DBLatLong_MyAlert"; DBhelper decides which database either opens.
			 DBhelper helper = new DBhelper(context,null,null,versioncode);
			 
				SQLiteDatabase db=helper.getWritableDatabase();
				// cityId is an int, so the where clause is always a plain number comparison; the
				// count is 0 when no row matches.
				int index=db.delete("geofencingtb", "city_id="+cityId, null);
				Log.e("Deleted", "Yes"+index);
				db.close();
		 }
		 
		 /**
		  * Same steps as deletAll, applied to bitfencingtb.
		  */
		 public void deletAllBit(int cityId){
			 int versioncode=0;
			 try {
				versioncode= context.getPackageManager()
				     .getPackageInfo(context.getPackageName(), 0).versionCode;
			} catch (PackageManager.NameNotFoundException e1) {
				e1.printStackTrace();
			}
			 
			 DBhelper helper = new DBhelper(context,null,null,versioncode);
			 
				SQLiteDatabase db=helper.getWritableDatabase();
				int index=db.delete("bitfencingtb", "city_id="+cityId, null);
				Log.e("Deleted", "Yes"+index);
				db.close();
		 }
		 
		 // sign of the cross product: 1 if P2 is left of the line P0->P1, -1 if right, 0 if on it
		 private static int isLeft(LatLong P0, LatLong P1, LatLong P2)
		    {
		        // Cross product with lon as x and lat as y. Example: P0=(lat 0, lon 0), P1=(lat 0,
		        // lon 1), P2=(lat 1, lon 0) gives (1-0)*(1-0) - (0-0)*(0-0) = 1, so P2 is left of
		        // the line.
		        double cross = (P1.getLon() - P0.getLon()) * (P2.getLat() - P0.getLat()) - (P2.getLon() -  P0.getLon()) * (P1.getLat() - P0.getLat());
		        if (cross > 0.0) {
		            return 1;
		        }
		        if (cross < 0.0) {
		            return -1;
		        }
		        return 0;
		    }
		 
		 
		    
				/**
				 * Even-odd ray test. j starts at the last vertex, so the first edge checked is the
				 * closing edge from the last point back to the first. An empty list skips the loop
				 * and returns false.
				 */
				public static boolean kIsPointInPolygon(ArrayList<LatLong> nPolyPts, LatLong point)
				{
					Log.e("ISpoint in polygon", "Running");
				 
				    int j = nPolyPts.size()-1;
				    boolean bPolyHasPt = false;
					
				for (int i = 0; i < nPolyPts.size();i++) {
				        // An edge counts only if it spans the point's lat half-open, which also
				        // ensures the two lats differ and the division is never by zero. The state
				        // flips when the edge crosses that lat east of the point. Example: a
				        // square with lon 0..2 and point lon 1 flips once, for the lon 2 edge, so
				        // the result is true.
				        if (((nPolyPts.get(i).getLat() <= point.getLat() && point.getLat() < nPolyPts.get(j).getLat())|(nPolyPts.get(j).getLat() <= point.getLat() && point.getLat() < nPolyPts.get(i).getLat())))
				            if (point.getLon() < (nPolyPts.get(j).getLon() - nPolyPts.get(i).getLon()) * (point.getLat() - nPolyPts.get(i).getLat()) / (nPolyPts.get(j).getLat() - nPolyPts.get(i).getLat()) + nPolyPts.get(i).getLon()) 
				        	bPolyHasPt = !bPolyHasPt;
				 
				        
				        // Moves j to the current vertex so the next pass checks the edge from it
				        // to vertex i+1.
				        j = i;
				    }
				    
				    Log.e("IS Exist",""+bPolyHasPt);
				    return bPolyHasPt;
				}
				
		/**
		 * Same even-odd test as kIsPointInPolygon without the logging; an empty list gives false.
		 */
		public static boolean IsPointInPolygon( ArrayList<LatLong> poly,LatLong pointl ) 
		{

		    int i, j = poly.size()-1;
		    boolean  oddTransitions = false;
		 
		    for( i = 0; i < poly.size() ; ) 
		    {
		        if(  poly.get(i).getLat() <= pointl.getLat()  && pointl.getLat() < poly.get(j).getLat() ||  poly.get(j).getLat() <= pointl.getLat() &&   pointl.getLat() < poly.get(i).getLat() ) 
		        {   
		            if( pointl.getLon() <(poly.get(j).getLon() -  poly.get(i).getLon() ) * (  pointl.getLat() - poly.get(i).getLat() ) / ( poly.get(j).getLat() -  poly.get(i).getLat() ) +  poly.get(i).getLon() ) 
		            { 
		                oddTransitions = !oddTransitions; 
		            }
		        }
		        // Sets j to the current index and then advances i, keeping j one vertex behind i.
		        j = i++;
		    }
		    return oddTransitions;    
		}
		                 
		 
		 
		 
		 
		 /**
		  * Inserts one station row into geofencingtb, storing the vertex text from getLatlong
		  * unparsed in lat_long.
		  */
		 public void addInfo(LatLong obj){
			   int versioncode=0;
			 try {
				versioncode= context.getPackageManager()
				     .getPackageInfo(context.getPackageName(), 0).versionCode;
			} catch (PackageManager.NameNotFoundException e1) {
				e1.printStackTrace();
			}
			 
			 DBhelper helper = new DBhelper(context,"DBLatLong_MyAlert",null,versioncode);
			 
				SQLiteDatabase db=helper.getWritableDatabase();
				
		    	ContentValues val = new ContentValues();
		    	val.put("id", obj.getId());
		    	val.put("lat_long", obj.getLatlong());
		    	val.put("stationname", obj.getStationname());
		    	val.put("station_address", obj.getStationaddress());
		    	val.put("station_contactno", obj.getStationcontactno());
		    	val.put("t_i_name", obj.getTiname());
		    	val.put("ti_contact_no", obj.getTicontactno());
		    	val.put("asp_name", obj.getAspname());
		    	val.put("asp_contact_no", obj.getAspcontactno());
		    	val.put("csp_name", obj.getCspname());
		    	val.put("csp_contact_no", obj.getCspcontactno());
		    	val.put("city_id", obj.getCityid());
		    	
		    	
		    	// SQLiteDatabase.insert returns the new row id, or -1 if the insert fails; the
		    	// value is only logged.
		    	long index=db.insert("geofencingtb", null, val);
		    	Log.e("Data inserted ",""+index);
		        db.close();
		    	 
		}
			    
		 /**
		  * Inserts one bit row into bitfencingtb; psid holds the station id, which selectBits
		  * later filters on.
		  */
		 public void addBitInfo(BitDto obj){
			   int versioncode=0;
			 try {
				versioncode= context.getPackageManager()
				     .getPackageInfo(context.getPackageName(), 0).versionCode;
			} catch (PackageManager.NameNotFoundException e1) {
				e1.printStackTrace();
			}
			 
			 DBhelper helper = new DBhelper(context,"DBLatLong_MyAlert",null,versioncode);
			 
				SQLiteDatabase db=helper.getWritableDatabase();
				
		    	ContentValues val = new ContentValues();
		    	val.put("bit_id", obj.getBitId());
		    	val.put("bit_no", obj.getBitNumber());
		    	val.put("bit_latlng", obj.getBitfencing());
		    	val.put("bit_inchargename_address", obj.getBitInchargeName());
		    	val.put("bitincharge_contactno", obj.getBitinchargeno());
		    	val.put("bit_constable_name", obj.getConstablename());
		    	val.put("bit_constable_contactno", obj.getBitcontableno());
		    	val.put("psid", obj.getPoliceStationId());
		    	val.put("city_id", obj.getCityid());
		    	
		    	long index=db.insert("bitfencingtb", null, val);
		    	Log.e("Bit Data inserted ",""+index);
		        db.close();
		    	 
		}
		 
		
		 	/**
		 	 * Returns every geofencingtb row for cityId as LatLong objects, or an empty list when
		 	 * none match.
		 	 */
		 	public ArrayList<LatLong> getAllSations(int cityId){ 
		 		 
		 		int versioncode=0;
		 		try {
		 			versioncode= context.getPackageManager()
		 				     .getPackageInfo(context.getPackageName(), 0).versionCode;
		 		} catch (PackageManager.NameNotFoundException e1) {
		 			e1.printStackTrace();
		 		}
		 		  
		 		ArrayList<LatLong> fenceList =new ArrayList<LatLong>();
				        
				       DBhelper helper = new DBhelper(context,null,null,versioncode);
				        
				   			SQLiteDatabase db=helper.getReadableDatabase();
				   			String query="SELECT * FROM geofencingtb where city_id="+cityId;
				   			Log.e("SQL :", query);
					        Cursor cursor =db.rawQuery(query,null);
					        
					        if(cursor.moveToFirst())
					        {    
					             do
					             {
					            
					            		 LatLong ll = new LatLong();
					            		 // SELECT * returns columns in table order, so these
					            		 // DBhelper index constants must match the column order of
					            		 // geofencingtb. city_id is not copied back into the
					            		 // object.
					            		 ll.setId(cursor.getInt(DBhelper.COLUMN_ID));
					            		 
					            		 ll.setStationname(cursor.getString(DBhelper.COLUMN_STATION_NAME));
					            		 ll.setStationaddress(cursor.getString(DBhelper.COLUMN_STATION_ADDRESS));
					            		 ll.setStationcontactno(cursor.getString(DBhelper.COLUMN_STATION_CONTACT_NO));
					            		 ll.setTiname(cursor.getString(DBhelper.COLUMN_T_I_NAME));
					            		 ll.setTicontactno(cursor.getString(DBhelper.COLUMN_T_I_CONTACT_NO));
					            		 ll.setAspname(cursor.getString(DBhelper.COLUMN_ASP_NAME));
					            		 ll.setAspcontactno(cursor.getString(DBhelper.COLUMN_ASP_CONTACT_NO));
					            		 ll.setCspname(cursor.getString(DBhelper.COLUMN_CSP_NAME));
					            		 ll.setCspcontactno(cursor.getString(DBhelper.COLUMN_CSP_CONTACT_NO));
					            		
					             		 ll.setLatlong(cursor.getString(DBhelper.COLUMN_LAT_LONG));
							             fenceList.add(ll);
	                     
					             }while(cursor.moveToNext());
					        }
					        db.close();
					        cursor.close();
					        Log.e("List Size in getall", ""+fenceList.size());
		 return fenceList;  
		}
		 
		 
		 	/**
		 	 * Returns bits matching both psid and cityId. Unlike the other methods, a failed
		 	 * package lookup skips the whole query and returns an empty list instead of falling
		 	 * back to version code 0.
		 	 */
		 	public ArrayList<BitDto> selectBits(int psid,int cityId){
		        
		 		ArrayList<BitDto> dataList =new ArrayList<BitDto>();
		 		try {
		 		int versioncode= context.getPackageManager()
					     .getPackageInfo(context.getPackageName(), 0).versionCode;
				       
				       DBhelper helper = new DBhelper(context,null,null,versioncode);
				        
				   			SQLiteDatabase db=helper.getReadableDatabase();
				   			String query="SELECT * FROM bitfencingtb where psid="+psid+" and city_id="+cityId;
				   			Log.e("SQL :", query);
					        Cursor cursor =db.rawQuery(query,null);
					        
					        if(cursor.moveToFirst())
					        {    
					             do
					             {
					            		 BitDto bit = new BitDto();
					            		 
					            		 bit.setBitId(cursor.getInt(DBhelper.COLUMN_BIT_ID));
					            		 bit.setBitNumber(cursor.getInt(DBhelper.COLUMN_BIT_NUMBER));
					            		 bit.setBitfencing(cursor.getString(DBhelper.COLUMN_BIT_LATLNG));
					            		 bit.setBitInchargeName(cursor.getString(DBhelper.COLUMN_BIT_INCHARGE_NAME));
					            		 bit.setBitinchargeno(cursor.getString(DBhelper.COLUMN_BIT_INCHARGE_CONTACT_NO));
					            		 bit.setBitcontableno(cursor.getString(DBhelper.COLUMN_BIT_CONSTABLE_CONTACT_NO));
					            		 bit.setConstablename(cursor.getString(DBhelper.COLUMN_BIT_CONSTABLE_NAME));
					            		 bit.setPoliceStationId(cursor.getInt(DBhelper.COLUMN_POLICESTATION_ID));
					            		 
							             dataList.add(bit);
					             }while(cursor.moveToNext());
					        }
					        db.close();
					        cursor.close();
		 		} catch (PackageManager.NameNotFoundException e) {
				   				e.printStackTrace();
				   			}
			return dataList; 
		} 
		 
	
}
