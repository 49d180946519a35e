/*
 * Holds one keyed message value with its FieldType, storing most values as text and converting
 * them back on read. The constructors normalise input: String-typed values are XML-escaped, dates
 * are formatted with a fixed day-first pattern, maps and lists are kept as given, and anything
 * else becomes its String.valueOf text. getValue uses the type's class to parse that text back,
 * while the two string getters return the unescaped or the stored form. MessageKey supplies the
 * key and type for the convenience constructors.
 */
package ch.cid.ihandler;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringEscapeUtils;

public class Field {

	private String key = null;
	private FieldType type = null;
	private Object value = null;

	/**
	 * 
	 * @return Returns the value as Integer
	 */
	public Integer getValueAsInt() {
		// Parsing through Double lets decimal text truncate toward zero, so "12.7" gives 12; a
		// null value becomes "null" and throws NumberFormatException.
		return Double.valueOf(String.valueOf(value)).intValue();
	}

	private String dateTimeString = "dd.MM.yyyy HH:mm:ss";
	/**
	 * Field initialisers run before any constructor body, so the Date branch below can already use
	 * this formatter, and getValue parses with the same pattern.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat(dateTimeString);

	public Field() {
		super();
	}

	public Field(MessageKey messageKey, String value) {
		this(messageKey.getMessageKey(), value, messageKey.getFieldType());
	}

	public Field(MessageKey messageKey, Object value) {
		this(messageKey.getMessageKey(), value, messageKey.getFieldType());
	}

	public Field(String key, String value, FieldType type) {
		this(key, (Object) value, type);
	}

	public Field(String key, Object value, FieldType type) {
		this.key = key;
		this.type = type;
		// Value is calculated here
		if (type == FieldType.String) {
			// The String type is checked first, so a Date passed with FieldType.String is stored
			// as its escaped toString text, not in the formatted pattern.
			setValue(String.valueOf(value)); // Stores the value XML-escaped
		} else if (value instanceof Date) {
			this.value = sdf.format((Date) value);
		} else if (value instanceof Map) {
			this.value = value;
		} else if (value instanceof List) {
			this.value = value;
		} else {
			// A null value ends up here and is stored as the text "null".
			this.value = String.valueOf(value);
		}
	}

	public Field(Object value, FieldType type) {
		// Stores the value raw, with no escaping or formatting, and leaves the key null.
		this.value = value;
		this.type = type;
	}

	public Object getValue() {
		Object result = null;
		try {
			// A null type throws NullPointerException here, which the catch below turns into a
			// null result.
			if (Integer.class.equals(type.getClassType())) {
				String fieldText = String.valueOf(value);
				// Integer text may carry decimals, so "3.9" gives 3.
				result = (int) Double.parseDouble(fieldText);
			} else if (String.class.equals(type.getClassType())) {
				result = getValueAsString();
			} else if (Boolean.class.equals(type.getClassType())) {
				// The cast needs a String value; anything else throws ClassCastException and the
				// method returns null.
				String fieldText = (String) value;
				result = Boolean.valueOf(fieldText);
			} else if (Double.class.equals(type.getClassType())) {
				String fieldText = (String) value;
				result = Double.valueOf(fieldText);
			} else if (Long.class.equals(type.getClassType())) {
				String fieldText = (String) value;
				result = Long.valueOf(fieldText);
			} else if (Date.class.equals(type.getClassType())) {
				String fieldText = (String) value;
				result = sdf.parse(fieldText);
			} else if (Map.class.equals(type.getClassType())) {
				result = (Map<?, ?>) value;
			} else if (List.class.equals(type.getClassType())) {
				// Types with no branch here, such as BigDecimal, Time and Timestamp, fall through
				// and return null.
				result = (List<?>) value;
			}
		} catch (Exception e) {
			// Failures are only printed, so callers see null.
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * @return the key
	 */
	public String getKey() {
		return key;
	}

	/**
	 * @param key
	 *            the key to set
	 */
	public void setKey(String key) {
		this.key = key;
	}

	/**
	 * @return the type
	 */
	public FieldType getType() {
		return type;
	}

	/**
	 * @param type
	 *            the type to set
	 */
	public void setTyp(FieldType type) {
		this.type = type;
	}

	/**
	 * @return the value
	 */
	public String getValueAsString() {
		// Undoes the escaping done by setValue: a stored "a&amp;b" reads back as "a&b".
		return StringEscapeUtils.unescapeXml(String.valueOf(value));
	}

	/**
	 * @return the value
	 */
	public String getValueAsEscapedString() {
		return String.valueOf(value);
	}

	/**
	 * @param value
	 *            the value to set
	 */
	public void setValue(String value) {
		// Every String-typed value from the keyed constructors passes through here, so its stored
		// form is escaped.
		this.value = StringEscapeUtils.escapeXml(value);
	}

}
