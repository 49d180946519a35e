/*
 * Catalogue of message fields, each binding the key string used on a Field to the FieldType that
 * decides how that Field stores and converts its value. Field's MessageKey constructors read both,
 * so picking a constant fixes key and type together.
 */
package ch.cid.ihandler;

public enum MessageKey {

	/**
	 * Key strings mostly equal the lower-cased constant name but not always: WALLET_ITEM uses
	 * "walletid" and VALID_UNTIL "validuntil", so match on getMessageKey rather than name().
	 * Timestamp-typed keys such as TRANSDATE are stored as formatted text by Field, but
	 * Field.getValue has no Timestamp branch and returns null, so getValueAsString is how that
	 * text is read back. DTL_START_TM is String-typed, so its value is escaped text rather than a
	 * formatted date.
	 */
	RFID("rfid", FieldType.String), MESSAGEID("messageid", FieldType.Long), DEVICENAME(
			"devicename", FieldType.String), VOUCHERCODE("vouchercode",
			FieldType.String), DTL_START_TM("dtl_start_tm", FieldType.String), MAPPINGTYPEID(
			"mappingtypeid", FieldType.Long), POSTAMOUNT("postamount",
			FieldType.Integer), BILLNUMBER("billnumber", FieldType.Integer), LEVEL(
			"level", FieldType.String), DTL_NAME("dtl_name", FieldType.String), DTL_COUNT(
			"dtl_count", FieldType.String), LANGUAGE("language",
			FieldType.Integer), MESSAGE("message", FieldType.String), RFID_STATUS(
			"rfid_status", FieldType.String), TEXT("text", FieldType.String), SHORTTEXT(
			"shorttext", FieldType.String), AMOUNT("amount", FieldType.Integer), MESSAGETYP(
			"messagetyp", FieldType.String), ACTION("action", FieldType.String), LDIAG(
			"ldiag", FieldType.Integer), REFTAG("reftag", FieldType.Long), REFTAGID(
			"reftagid", FieldType.Integer), AUTOVALIDATE("autovalidate",
			FieldType.String), RELOADDEVICES("reloaddevices", FieldType.Boolean), STATUS(
			"status", FieldType.Integer), RELOADPROPERTIES("reloadproperties",
			FieldType.Boolean), LNAME("lname", FieldType.String), FNAME("fname",
			FieldType.String), BIRTHDATE("birthdate", FieldType.Date), CITY(
			"city", FieldType.String), COUNTRY("country", FieldType.String), EMAIL(
			"email", FieldType.String), STARTDATE("startdate", FieldType.Date), CLIENTSTATUS(
			"clientstatus", FieldType.String), STREET("street", FieldType.String), UPDATEDATE(
			"updatedate", FieldType.Date), CLIENTID("clientid", FieldType.Integer), COMMUNITYID(
			"communityid", FieldType.Integer), PHONE("phone", FieldType.String), BOOKINGID(
			"bookingid", FieldType.String), PLZ("plz", FieldType.String), WALLET_ITEM(
			"walletid", FieldType.Integer), VALID_UNTIL("validuntil",
			FieldType.Timestamp), PICTUREPATH("picturepath", FieldType.String), WALLETITEMTYPE(
			"walletitemtype", FieldType.Integer), CENTERID("centerid",
			FieldType.Integer), SALDO("saldo", FieldType.Integer), TRANSDATE(
			"transdate", FieldType.Timestamp), WALLETSTARTDATE(
			"walletstartdate", FieldType.Timestamp), PRODUCTNAME("productname",
			FieldType.String), PRODUCTPRICE("productprice", FieldType.Integer), PRODUCTID(
			"productid", FieldType.Integer), WALLETSTATUS("walletstatus",
			FieldType.String), USERID("userid", FieldType.Long), DTL_TOTAL(
			"dtl_total", FieldType.Integer), TARGETCUSTOMER("targetcustomer",
			FieldType.String), SCHRANKNR("schranknr", FieldType.String), CREDITLIMIT(
			"creditlimit", FieldType.Integer), CURRENCY("currency",
			FieldType.String);

	/**
	 * Set only by the constructor, with no setters, so each key string and type is fixed for every
	 * use of the constant.
	 */
	private String messageKey = null;
	private FieldType fieldType = null;

	private MessageKey(String messageKey, FieldType fieldType) {
		this.messageKey = messageKey;
		this.fieldType = fieldType;
	}

	/**
	 * @return the messageKey
	 */
	public String getMessageKey() {
		return messageKey;
	}

	/**
	 * @return the fieldType
	 */
	public FieldType getFieldType() {
		// Field's MessageKey constructors pass this type on, where it chooses escaping in the
		// constructor and the conversion in getValue.
		return fieldType;
	}

}
