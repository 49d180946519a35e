/*
 * Binds each field type name to the Java class that Field.getValue compares against to pick its
 * conversion; constant names shadow the types, so the arguments are fully qualified.
 */
package ch.cid.ihandler;

public enum FieldType {
	String(java.lang.String.class), Integer(java.lang.Integer.class), Boolean(
			java.lang.Boolean.class), Double(java.lang.Double.class), Long(
			java.lang.Long.class), Date(java.util.Date.class), Map(
			java.util.Map.class), List(java.util.List.class), BigDecimal(
			java.math.BigDecimal.class), Time(java.sql.Time.class), Timestamp(
			java.sql.Timestamp.class);

	private Class<?> cls = null;

	private FieldType(Class<?> cls) {
		this.cls = cls;
	}

	public Class<?> getClassType() {
		return cls;
	}
}
