/*
 * Stores one contact entry: a long id, number, name, category, designation, and int city and state
 * ids, with plain get and set pairs and no checks.
 */
package com.info.dto;

public class ThanaContactDto{
		private long id;
		private String CotnactNo;
		private String Nameof_Contact;
		private String Category;
		private String Designation;
		/**
		 * City and state ids are ints and read 0 until set, while the String fields read null.
		 */
		private int city_id;
		private int state_id;
		public long getId() {
			return id;
		}
		public void setId(long id) {
			this.id = id;
		}
		public String getCotnactNo() {
			return CotnactNo;
		}
		public void setCotnactNo(String cotnactNo) {
			CotnactNo = cotnactNo;
		}
		public String getNameof_Contact() {
			return Nameof_Contact;
		}
		public void setNameof_Contact(String nameof_Contact) {
			Nameof_Contact = nameof_Contact;
		}
		public String getCategory() {
			return Category;
		}
		public void setCategory(String category) {
			Category = category;
		}
		public String getDesignation() {
			return Designation;
		}
		public void setDesignation(String designation) {
			Designation = designation;
		}
		public int getCity_id() {
			return city_id;
		}
		public void setCity_id(int city_id) {
			this.city_id = city_id;
		}
		public int getState_id() {
			return state_id;
		}
		public void setState_id(int state_id) {
			this.state_id = state_id;
		}
		

		
		

}
