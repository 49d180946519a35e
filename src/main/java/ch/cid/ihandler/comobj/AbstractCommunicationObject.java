package ch.cid.ihandler.comobj;

import ch.cid.ihandler.Field;
import ch.cid.ihandler.FieldType;
import ch.cid.ihandler.InterfaceException;
import ch.cid.ihandler.MessageKey;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.jdom.Attribute;
import org.jdom.CDATA;
import org.jdom.DocType;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.EscapeStrategy;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * Communication Object set to internal design via Marshalling of XML
 * 
 */
public abstract class AbstractCommunicationObject {

	/** additional Information to be added for further use **/
	protected String					xmlField	= null;
	
	/** type of the communication object **/
	protected String					typ	= null;

	/**
	 * @return the typ
	 */
	public String getTyp() {
		return typ;
	}

	/**
	 * @param typ
	 *            the typ to set
	 */
	public void setTyp(final String typ) {
		this.typ = typ;
	}

	/** password for login **/
	protected String			password			= "PASSWORD_PLACEHOLDER";
	/** username for login **/
	protected String			username			= "burger";
	/** id of the communication object **/
	protected String			id					= null;
	/** name of component to set field-/entrylists to **/
	protected String			componentName		= null;
	/** name of modul to set field-/entrylists to **/
	protected String			modulName			= null;
	/** structure to map the fields and entries **/
	protected Vector<Map<String, Field>>	fieldList	= new Vector<Map<String, Field>>();
	/** how to be the format of DateTime fields **/
	private String				dateTimeString		= "dd.MM.yyyy HH:mm:ss";
	/** how to be the format of Timestamp fields **/
	private String				timestampString		= "yyyyMMddHHmmssSSS";
	/** formater used to parse the date **/
	private SimpleDateFormat	sdf					= new SimpleDateFormat(dateTimeString);

	/** formater used to parse the timestamp **/
	private SimpleDateFormat	timestampFormat		= new SimpleDateFormat(timestampString);

	/**
	 * @return the xmlField
	 */
	public String getXmlField() {
		return xmlField;
	}

	/**
	 * @param xmlField
	 *            the xmlField to set
	 */
	public void setXmlField(final String xmlField) {
		this.xmlField = xmlField;
	}

	/**
	 * @return the password
	 */
	public String getPassword() {
		return password;
	}

	/**
	 * @param password
	 *            the password to set
	 */
	public void setPassword(final String password) {
		this.password = password;
	}

	/**
	 * @return the username
	 */
	public String getUsername() {
		return username;
	}

	/**
	 * @param username
	 *            the username to set
	 */
	public void setUsername(final String username) {
		this.username = username;
	}

	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(final String id) {
		this.id = id;
	}

	/**
	 * @return the componentName
	 */
	public String getComponentName() {
		return componentName;
	}

	/**
	 * @param componentName
	 *            the componentName to set
	 */
	public void setComponentName(final String componentName) {
		this.componentName = componentName;
	}

	/**
	 * @return the modulName
	 */
	public String getModulName() {
		return modulName;
	}

	/**
	 * @param modulName
	 *            the modulName to set
	 */
	public void setModulName(final String modulName) {
		this.modulName = modulName;
	}

	/**
	 * @param fieldList
	 *            the fieldList to set
	 */
	public void setFieldList(final Vector<Map<String, Field>> fieldList) {
		this.fieldList = fieldList;
	}

	/**
	 * Constructor reading the given XML-Document
	 */
	public AbstractCommunicationObject(final Document doc) throws InterfaceException {

		documentCheck(doc);

		@SuppressWarnings("unchecked")
		final Element resReq = ((List<Element>) doc.getRootElement().getChildren()).get(0);
		if ((this instanceof RequestObject) || (this instanceof ResponseObject)) {
			username = resReq.getAttributeValue("username");
			password = resReq.getAttributeValue("password");
		}
		hash = resReq.getAttributeValue("hash");
		source = resReq.getAttributeValue("source");
		timestamp = resReq.getAttributeValue("timestamp");
		id = resReq.getAttributeValue("id");
		componentName = resReq.getChild("component").getAttributeValue("name");
		modulName = resReq.getChild("component").getChild("modul").getAttributeValue("name");
		fieldList.clear();
		if (resReq.getChild("component").getChild("modul").getChild("entry") != null) {
			int i = 0;
			for (final Element entries : (List<Element>) resReq.getChild("component").getChild("modul")
					.getChildren("entry")) {
				fieldList.add(i, Collections.synchronizedMap(new LinkedHashMap<String, Field>()));

				for (final Element e : (List<Element>) entries.getChildren()) {
					if ("field".equals(e.getName())) {
						if (e.getAttributeValue("type").equalsIgnoreCase(FieldType.Map.toString())) {
							fieldList.get(i).put(e.getAttributeValue("key"),
									new Field(e.getAttributeValue("key"), getMap(e), FieldType.valueOf(e.getAttributeValue("type"))));
						} else if (e.getAttributeValue("type").equalsIgnoreCase(FieldType.List.toString())) {
							fieldList.get(i).put(e.getAttributeValue("key"),
									new Field(e.getAttributeValue("key"), getList(e), FieldType.valueOf(e.getAttributeValue("type"))));
						} else {
							fieldList.get(i).put(e.getAttributeValue("key"),
									new Field(e.getAttributeValue("key"), e.getText(), FieldType.valueOf(e.getAttributeValue("type"))));
						}
					} else if ("xmlfield".equals(e.getName())) {
						xmlField = e.getText();
					}
				}
				i++;
			}
		} else if (resReq.getChild("component").getChild("modul").getChildren().size() > 0) {
			fieldList.add(Collections.synchronizedMap(new LinkedHashMap<String, Field>()));
			for (final Element e : (List<Element>) resReq.getChild("component").getChild("modul").getChildren()) {
				if ("field".equals(e.getName())) {
					if (e.getAttributeValue("type").equalsIgnoreCase(FieldType.Map.toString())) {
						fieldList.get(0).put(e.getAttributeValue("key"),
								new Field(e.getAttributeValue("key"), getMap(e), FieldType.valueOf(e.getAttributeValue("type"))));
					} else if (e.getAttributeValue("type").equalsIgnoreCase(FieldType.List.toString())) {
						fieldList.get(0).put(e.getAttributeValue("key"),
								new Field(e.getAttributeValue("key"), getList(e), FieldType.valueOf(e.getAttributeValue("type"))));

					} else {
						fieldList.get(0).put(e.getAttributeValue("key"),
								new Field(e.getAttributeValue("key"), e.getText(), FieldType.valueOf(e.getAttributeValue("type"))));
					}
				} else if ("xmlfield".equals(e.getName())) {
					xmlField = e.getText();
				}
			}
		}

	}

	private Map<Object, Object> getMap(final Element el) {
		final Map<Object, Object> map = new HashMap<Object, Object>();
		for (final Element e : (List<Element>) el.getChildren()) {
			map.put(e.getAttributeValue("key"), e.getAttributeValue("value"));
		}
		return map;
	}

	private List<Object> getList(final Element el) {
		final List<Object> list = new LinkedList<Object>();
		for (final Element e : (List<Element>) el.getChildren()) {
			list.add(e.getAttributeValue("value"));
		}
		return list;
	}

	private void documentCheck(final Document doc) throws InterfaceException {
		@SuppressWarnings("unchecked")
		final Element resReq = ((List<Element>) doc.getRootElement().getChildren()).get(0);
		@SuppressWarnings("unchecked")
		final Element component = ((List<Element>) resReq.getChildren()).get(0);
		@SuppressWarnings("unchecked")
		final Element modul = ((List<Element>) component.getChildren()).get(0);
		if (this instanceof RequestObject) {
			if (!resReq.getName().equalsIgnoreCase("request")) {
				throw new InterfaceException(1, "It has to be 'request' instead of '" + resReq.getName() + "'");
			} else {
				if (resReq.getAttributeValue("username") == null) {
					throw new InterfaceException(1, "Add attribute 'username' to element '" + resReq.getName() + "'");
				}if (resReq.getAttributeValue("password") == null) {
					throw new InterfaceException(1, "Add attribute 'password' to element '" + resReq.getName() + "'");
				}if (resReq.getAttributeValue("id") == null) {
					throw new InterfaceException(1, "Add attribute 'id' to element '" + resReq.getName() + "'");
				}
			}
		}else if (this instanceof ResponseObject) {
			if (!resReq.getName().equalsIgnoreCase("response")) {
				throw new InterfaceException(1, "It has to be 'response' instead of '" + resReq.getName() + "'");
			} else {
				if (resReq.getAttributeValue("username") == null) {
					throw new InterfaceException(1, "Add attribute 'username' to element '" + resReq.getName() + "'");
				}if (resReq.getAttributeValue("password") == null) {
					throw new InterfaceException(1, "Add attribute 'password' to element '" + resReq.getName() + "'");
				}if (resReq.getAttributeValue("id") == null) {
					throw new InterfaceException(1, "Add attribute 'id' to element '" + resReq.getName() + "'");
				}
			}
		}else if (this instanceof ExceptionObject) {
			if (!resReq.getName().equalsIgnoreCase("exception")) {
				throw new InterfaceException(1, "It has to be 'exception' instead of '" + resReq.getName() + "'");
			} else {
				if (resReq.getAttributeValue("id") == null) {
					throw new InterfaceException(1, "Add attribute 'id' to element '" + resReq.getName() + "'");
				}
			}
		}
		if (!component.getName().equalsIgnoreCase("component")) {
			throw new InterfaceException(1, "It has to be 'component' instead of '" + component.getName() + "'");
		} else {
			if (component.getAttributeValue("name") == null) {
				throw new InterfaceException(1, "Add attribute 'name' to element '" + component.getName() + "'");
			}
		}
		if (!modul.getName().equalsIgnoreCase("modul")) {
			throw new InterfaceException(1, "It has to be 'modul' instead of '" + modul.getName() + "'");
		} else {
			if (modul.getAttributeValue("name") == null) {
				throw new InterfaceException(1, "Add attribute 'name' to element '" + modul.getName() + "'");
			}
		}
		@SuppressWarnings("unchecked")
		final List<Element> children = modul.getChildren();
		for (final Element field : children) {
			if (!field.getName().equalsIgnoreCase("field") && !field.getName().equalsIgnoreCase("entry")) {
				if (field.getName().equalsIgnoreCase("xmlfield")) {
					xmlField = field.getText();
				} else {
					throw new InterfaceException(1, "It has to be 'field' or 'xmlfield' instead of '" + field.getName() + "'");
				}
			} else {
				if (field.getName().equalsIgnoreCase("field")) {
					if (field.getAttributeValue("key") == null) {
						throw new InterfaceException(1, "Add attribute 'key' to element '" + field.getName() + "'");
					}
					if (field.getAttributeValue("type") == null) {
						throw new InterfaceException(1, "Add attribute 'type' to element '" + field.getName() + "'");
					}
					try {
						final String fieldText = field.getText();
						final Class<?> fieldType = FieldType.valueOf(field.getAttributeValue("type")).getClassType();
						if (Integer.class.equals(fieldType)) {
							Double.parseDouble(fieldText);
						} else if (String.class.equals(fieldType)) {
						} else if (Boolean.class.equals(fieldType)) {
							Boolean.getBoolean(fieldText);
						} else if (Double.class.equals(fieldType)) {
							Double.valueOf(fieldText);
						} else if (Long.class.equals(fieldType)) {
							Long.valueOf(fieldText);
						} else if (Date.class.equals(fieldType)) {
							sdf.parse(fieldText);
						}
					} catch (final NumberFormatException e) {
						throw new InterfaceException(1, "Typ " + field.getAttributeValue("type") + " passt nicht zu Field " + field.getAttributeValue("key"), e);
					} catch (final IllegalArgumentException e) {
						throw new InterfaceException(1,
								"Typ "
										+ field.getAttributeValue("type")
										+ " kann nicht verwendet werden. Probieren Sie: Integer, String, Boolean, Double, Long, Date, Map oder List",
								e);

					} catch (final ParseException e) {
						throw new InterfaceException(1, "Try to write the Date in this Format: " + dateTimeString, e);
					} catch (final Exception e) {
						throw new InterfaceException(1, "Typ " + field.getAttributeValue("type") + " passt nicht zu Field " + field.getAttributeValue("key"));
					}
					continue;
				}
				for (final Element entryField : (List<Element>) field.getChildren()) {
					if (entryField.getName().equalsIgnoreCase("field")) {
						if (entryField.getAttributeValue("key") == null) {
							throw new InterfaceException(1, "Add attribute 'key' to element '" + entryField.getName() + "'");
						}
						if (entryField.getAttributeValue("type") == null) {
							throw new InterfaceException(1, "Add attribute 'type' to element '" + entryField.getName() + "'");
						}
						try {
							final String fieldText = entryField.getText();
							final Class<?> fieldType = FieldType.valueOf(entryField.getAttributeValue("type")).getClassType();
							if (Integer.class.equals(fieldType)) {
								Double.parseDouble(fieldText);
							} else if (String.class.equals(fieldType)) {
							} else if (Boolean.class.equals(fieldType)) {
								Boolean.getBoolean(fieldText);
							} else if (Double.class.equals(fieldType)) {
								Double.valueOf(fieldText);
							} else if (Long.class.equals(fieldType)) {
								Long.valueOf(fieldText);
							} else if (Date.class.equals(fieldType)) {
								sdf.parse(fieldText);
							}
						} catch (final NumberFormatException e) {
							throw new InterfaceException(1, "Typ " + entryField.getAttributeValue("type") + " passt nicht zu Field " + entryField.getAttributeValue("key"), e);
						} catch (final IllegalArgumentException e) {
							throw new InterfaceException(
									1,
									"Typ "
											+ entryField.getAttributeValue("type")
											+ " kann nicht verwendet werden. Probieren Sie: Integer, String, Boolean, Double, Long, Date, Map oder List",
									e);
						} catch (final ParseException e) {
							throw new InterfaceException(1, "Try to write the Date in this Format: " + dateTimeString, e);
						} catch (final Exception e) {
							throw new InterfaceException(1, "Typ " + entryField.getAttributeValue("type") + " passt nicht zu Field " + entryField.getAttributeValue("key"));
						}
					}
				}
			}
		}
	}

	/**
	 * Constructor with empty XML-Document
	 */
	public AbstractCommunicationObject() {
		
	}

	/**
	 * generates a string containing all Fields and Entrys and their values
	 * 
	 * @return
	 */
	public String getFieldsAsString() {
		String fieldsString = "| component: '" + componentName + "' | modul: '" + modulName + "' | ";
		for (final Map<String, Field> table : fieldList) {
			fieldsString += " #Entry# ";
			for (final Map.Entry<String, Field> f : table.entrySet()) {
				fieldsString += f.getValue().getKey() + ": '" + f.getValue().getValueAsString().replaceAll("[\r\n]+", "") + "' | ";
			}
		}

		return fieldsString;
	}

	/**
	 * add a field to a module /component or request /response Object without a
	 * specific Entry example: <field key="test" type="string">data</field>
	 * 
	 * @param key
	 *            key of field
	 * @param value
	 *            data in field
	 */
	public void addField(final String key, final String value, final String type) {
		addField(0, new Field(key, value, FieldType.valueOf(type)));
	}

	/**
	 * add a field to a module /component or request /response Object without a
	 * specific Entry example: <field key="test" type="string">data</field>
	 * 
	 * @param field
	 *            the field to add
	 */
	public void addField(final Field field) {
		addField(0, field);
	}

	/**
	 * returns the Size of the Entry list
	 */
	public int getEntrySize() {
		return fieldList.size();
	}

	/**
	 * add a field to a module under a defined entry (type needs a defined fiedType) example: <entry> <field key="test"
	 * type="string">data</field> </entry>
	 * 
	 * @param entry
	 *            n'th entry
	 * @param key
	 *            key of field
	 * @param value
	 *            data in field
	 * @param type
	 *            type of data
	 */
	public void addField(final int entry, final String key, final String value, final String type) {
		addField(entry, new Field(key, value, FieldType.valueOf(type)));
	}

	/**
	 * add a field to a module under a defined entry example: <entry> <field key="test" type="string">data</field>
	 * </entry>
	 * 
	 * @param entry
	 *            n'th entry
	 * @param field
	 *            the field to add
	 */
	public void addField(final int entry, final Field field) {
		while (fieldList.size() <= entry) {
			fieldList.add(Collections.synchronizedMap(new LinkedHashMap<String, Field>()));
		}
		fieldList.get(entry).put(field.getKey(), field);
	}

	/**
	 * returns a Vector with a Map of all the entrys and fields
	 * 
	 * @return
	 */
	public Vector<Map<String, Field>> getFieldMap() {
		return fieldList;
	}

	/**
	 * getting a value out of one of the fieldset example: <entry> <field/> </entry> ==> getField()
	 * 
	 * @return the field of the first entry
	 */
	public Field getField(final String key) {
		return getField(0, key);
	}

	/**
	 * getting a value out of one of the fieldset example: <entry> <field/> </entry> ==> getField()
	 * 
	 * @return the field of the first entry
	 */
	public Field getField(final MessageKey key) {
		return getField(0, key);
	}

	/**
	 * getting a value out of one of the fieldset example: <field/> ==> getField(0)
	 * 
	 * @param entry
	 *            n'th entry
	 * @return the field of the given entry
	 */
	public Field getField(final int entry, final String key) {
		if (fieldList.size() == 0) {
			fieldList.add(new Hashtable<String, Field>());
		}
		return fieldList.get(entry).get(key);
	}

	/**
	 * getting a value out of one of the fieldset example: <field/> ==> getField(0)
	 * 
	 * @param entry
	 *            n'th entry
	 * @return the field of the given entry
	 */
	public Field getField(final int entry, final MessageKey key) {
		return getField(entry, key.getMessageKey());
	}

	@Override
	public String toString() {
		final XMLOutputter serializer = new FieldTextOutputter();
		return serializer.outputString(getXMLDocument());
	}

	/**
	 * Writes the text of an element as the field holds it: a String field keeps its value XML-escaped already, so the
	 * ampersands that the outputter escapes once more in element text are written back. Attributes are escaped once
	 * and the CDATA of the xmlfield is written as it is.
	 */
	private static class FieldTextOutputter extends XMLOutputter {
		@Override
		public String escapeElementEntities(final String str) {
			return super.escapeElementEntities(str).replace("&amp;", "&");
		}
	}

	/**
	 * 
	 * @return the current state of the changeable XML-Document
	 */
	public Document getXMLDocument() {

		final Document doc = new Document();
		final DocType dt = new DocType("interface");
		dt.setSystemID("./config/interface.dtd");
		doc.setDocType(dt);
		doc.setRootElement(new Element("interface"));
		Attribute atUsername, atPassword, atId, atComponentName, atModulName;
		atComponentName = new Attribute("name", componentName);
		atModulName = new Attribute("name", modulName);
		atId = new Attribute("id", id);
		if (this instanceof RequestObject) {
			doc.getRootElement().addContent(new Element("request"));
			atUsername = new Attribute("username", username);
			atPassword = new Attribute("password", password);
			((Element) doc.getRootElement().getChildren().get(0)).setAttribute(atUsername);
			((Element) doc.getRootElement().getChildren().get(0)).setAttribute(atPassword);
			if (hash != null) {
				final Attribute atHash = new Attribute("hash", hash);
				((Element) doc.getRootElement().getChildren().get(0)).setAttribute(atHash);
			}
			if (source != null) {
				final Attribute atSource = new Attribute("source", source);
				((Element) doc.getRootElement().getChildren().get(0)).setAttribute(atSource);
			}
			if (timestamp != null) {
				final Attribute atTimestamp = new Attribute("timestamp", timestamp);
				((Element) doc.getRootElement().getChildren().get(0)).setAttribute(atTimestamp);
			}

		} else if (this instanceof ResponseObject) {
			doc.getRootElement().addContent(new Element("response"));
			atUsername = new Attribute("username", username);
			atPassword = new Attribute("password", password);
			((Element) doc.getRootElement().getChildren().get(0)).setAttribute(atUsername);
			((Element) doc.getRootElement().getChildren().get(0)).setAttribute(atPassword);
		} else {
			doc.getRootElement().addContent(new Element("exception"));
		}

		final Element re = ((Element) doc.getRootElement().getChildren().get(0));
		re.setAttribute(atId);
		re.addContent(new Element("component"));
		final Element elComponent = (Element) re.getChildren().get(0);
		elComponent.setAttribute(atComponentName);
		elComponent.addContent(new Element("modul"));
		final Element elModul = ((Element) elComponent.getChildren().get(0));
		elModul.setAttribute(atModulName);
		Field value;
		Element field;
		Attribute atKey, atTyp;

		if (fieldList.size() > 1) {
			int i = 0;
			for (final Map<String, Field> entries : fieldList) {
				elModul.addContent(new Element("entry"));
				final Element elEntry = ((Element) elModul.getChildren().get(i));
				for (final String key : entries.keySet()) {
					value = fieldList.get(i).get(key);
					field = new Element("field");
					atKey = new Attribute("key", value.getKey());
					atTyp = new Attribute("type", value.getType().toString());
					final List<Attribute> attributeList = new LinkedList<Attribute>();
					attributeList.add(atKey);
					attributeList.add(atTyp);
					field.setAttributes(attributeList);
					if (value.getType() == FieldType.Map) {
						for (final Map.Entry<Object, Object> mapEntry : ((Map<Object, Object>) value.getValue()).entrySet()) {
							final Element entry = new Element("entry");
							final Attribute entryKey = new Attribute("key", String.valueOf(mapEntry.getKey()));
							final Attribute entryValue = new Attribute("value", String.valueOf(mapEntry.getValue()));
							final List<Attribute> entryAttributeList = new LinkedList<Attribute>();
							entryAttributeList.add(entryKey);
							entryAttributeList.add(entryValue);
							entry.setAttributes(entryAttributeList);
							field.addContent(entry);
						}

					} else if (value.getType() == FieldType.List) {
						for (final Object listObject : (List<Object>) value.getValue()) {
							final Element entry = new Element("listentry");
							// TODO list mit maps ?
							final Attribute entryValue = new Attribute("value", String.valueOf(listObject));
							final List<Attribute> entryAttributeList = new LinkedList<Attribute>();
							entryAttributeList.add(entryValue);
							entry.setAttributes(entryAttributeList);
							field.addContent(entry);
						}

					} else {
						// TODO validate input
						field.setText(value.getValueAsEscapedString());
					}
					elEntry.addContent(field);
				}
				i++;
			}
		} else if (fieldList.size() == 1) {

			for (final String key : fieldList.get(0).keySet()) {
				value = fieldList.get(0).get(key);
				field = new Element("field");
				atKey = new Attribute("key", value.getKey());
				atTyp = new Attribute("type", value.getType().toString());
				final List<Attribute> attributeList = new LinkedList<Attribute>();
				attributeList.add(atKey);
				attributeList.add(atTyp);
				field.setAttributes(attributeList);
				if (value.getType() == FieldType.Map) {
					for (final Map.Entry<Object, Object> mapEntry : ((Map<Object, Object>) value.getValue()).entrySet()) {
						final Element entry = new Element("entry");
						final Attribute entryKey = new Attribute("key", String.valueOf(mapEntry.getKey()));
						final Attribute entryValue = new Attribute("value", String.valueOf(mapEntry.getValue()));
						final List<Attribute> entryAttributeList = new LinkedList<Attribute>();
						entryAttributeList.add(entryKey);
						entryAttributeList.add(entryValue);
						entry.setAttributes(entryAttributeList);
						field.addContent(entry);
					}
				} else if (value.getType() == FieldType.List) {
					for (final Object listObject : (List<Object>) value.getValue()) {
						final Element entry = new Element("listentry");
						// TODO list mit maps ?
						final Attribute entryValue = new Attribute("value", String.valueOf(listObject));
						final List<Attribute> entryAttributeList = new LinkedList<Attribute>();
						entryAttributeList.add(entryValue);
						entry.setAttributes(entryAttributeList);
						field.addContent(entry);
					}
				} else {
					// TODO validate input
					field.setText(value.getValueAsEscapedString());
				}

				elModul.addContent(field);

			}
		}
		if (xmlField != null) {
			final Element elXmlfield = new Element("xmlfield");
			elXmlfield.addContent(new CDATA(xmlField));
			elModul.addContent(elXmlfield);
		}

		return doc;
	}

	/**
	 * 
	 * @return the current state of the changeable XML-Document with Indention
	 */
	public String getPrettyFormatXMLString() {
		final XMLOutputter xmlOutputter = new FieldTextOutputter();
		final Format form = Format.getPrettyFormat();

		form.setEscapeStrategy(new  EscapeStrategy() {
		    @Override
		    public boolean shouldEscape(final char ch)  { return false; }
		});

		xmlOutputter.setFormat(form);
		return xmlOutputter.outputString(getXMLDocument());

	}

	/**
	 * generates a MD5-Checksum with a key over (id+source+timestamp+xml)
	 * 
	 * @param key
	 * @return
	 * @throws NoSuchAlgorithmException
	 * @throws UnsupportedEncodingException
	 */
	public String generateHash(final String key) throws NoSuchAlgorithmException, UnsupportedEncodingException {
		this.setHash(null);
		final byte[] toBeDigested = (getId() + getSource() + getTimestamp() + toString()).getBytes("iso-8859-1");
		String result = null;
		final MessageDigest md = MessageDigest.getInstance("MD5");
		md.update(toBeDigested);
		result = getHexString(new BigInteger(md.digest(key.getBytes("iso-8859-1"))).toByteArray());
		this.setHash(result);
		return result;
	}

	private String getHexString(final byte[] byteArray) {
		final StringBuffer buf = new StringBuffer();
		for (final byte b : byteArray) {
			buf.append(String.format("%02X", 0xFF & b));
		}
		return buf.toString();
	}

	/**
	 * @return the hash
	 */
	public String getHash() {
		return hash;
	}

	/**
	 * @param hash
	 *            the hash to set
	 */
	protected void setHash(final String hash) {
		this.hash = hash;
	}

	/** source of the Communication Object **/
	protected String	source		= null;
	/** timestamp of the Communication Object **/
	protected String	timestamp	= null;
	/** checksum generated by generateHash **/
	protected String	hash		= null;

	/**
	 * the source is a freely assignable and may be used for further purposes.
	 * 
	 * @return the source
	 */
	public String getSource() {
		return source;
	}

	/**
	 * the source is a freely assignable and may be used for further purposes.
	 * 
	 * @param source
	 *            the source to set
	 */
	public void setSource(final String source) {
		this.source = source;
	}

	/**
	 * @return the timestamp
	 */
	public String getTimestamp() {
		return timestamp;
	}

	/**
	 * @return the timestamp
	 */
	public Date getTimestampAsDate() throws ParseException {
		return timestampFormat.parse(timestamp);
	}

	/**
	 * @param date
	 *            the timestamp to set
	 */
	public void setTimestamp(final Date date) {
		this.timestamp = timestampFormat.format(date);
	}

	/**
	 * @param timestamp
	 *            the timestamp to set
	 */
	public void setTimestamp(final String timestamp) {
		this.timestamp = timestamp;
	}

}
