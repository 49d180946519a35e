/*
 * Tests the message library by building requests, responses and exception messages, writing them
 * with toString, parsing that text with JDOM as a receiver would, and checking the objects rebuilt
 * from the parsed Document. Most tests start from request(), a request with id "42", component
 * "pos", modul "getcashsaldo" and one RFID field, and parse with read(). Hashes are made with a
 * key on the sending object and recomputed on the received one, where the same key and fields must
 * give the same hash. Each test builds its own objects, so no test depends on another's state.
 */
package ch.cid.ihandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import ch.cid.ihandler.comobj.ExceptionObject;
import ch.cid.ihandler.comobj.RequestObject;
import ch.cid.ihandler.comobj.ResponseObject;
import ch.micros.test.TestMessage;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StringReader;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.junit.Test;

/**
 * One test for each job of the library: messages are written, parsed as a receiver does and read back.
 */
public class MessageJobsTest {

	/**
	 * The no-argument SAXBuilder does not validate, so these checks cover only what the message
	 * constructors themselves enforce; the DTD is checked only in examplePrintsRequest.
	 */
	private static Document read(String xml) throws Exception {
		return new SAXBuilder().build(new StringReader(xml));
	}

	/**
	 * A new request on each call, so fields added by one test never reach another.
	 */
	private static RequestObject request() {
		RequestObject req = new RequestObject("42", "pos", "getcashsaldo", "PL");
		req.addField(new Field(MessageKey.RFID, "123456789"));
		return req;
	}

	/**
	 * The example program prints a request with its fields and hash, valid against the DTD.
	 */
	@Test
	public void examplePrintsRequest() throws Exception {
		// System.out is swapped for a UTF-8 buffer so the example's printed document can be
		// parsed, and the same charset is used to decode it.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream stdout = System.out;
		System.setOut(new PrintStream(out, true, "UTF-8"));
		try {
			TestMessage.main(new String[0]);
		} finally {
			System.setOut(stdout);
		}
		// SAXBuilder(true) validates against the DTD the output declares, so a print that breaks
		// the DTD throws here; the request is the root's first child.
		Element request = (Element) new SAXBuilder(true).build(new StringReader(out.toString("UTF-8"))).getRootElement()
				.getChildren().get(0);
		assertEquals("request", request.getName());
		// The hash attribute must be nonempty and made only of uppercase hexadecimal digits.
		assertTrue(request.getAttributeValue("hash").matches("[0-9A-F]+"));
		Element modul = request.getChild("component").getChild("modul");
		assertEquals("getcashsaldo", modul.getAttributeValue("name"));
		List<?> fields = modul.getChildren("field");
		assertEquals(3, fields.size());
		assertEquals("Integer", ((Element) fields.get(1)).getAttributeValue("type"));
		assertEquals("TEST", ((Element) fields.get(2)).getText());
	}

	/**
	 * The receiver computes the sender's hash; another field or key gives another hash.
	 */
	@Test
	public void hashVerifies() throws Exception {
		RequestObject req = request();
		// generateHash both returns the hash and stores it on req, which is why the parsed copy
		// can report it through getHash.
		String hash = req.generateHash("k");
		RequestObject received = new RequestObject(read(req.toString()));
		assertEquals(hash, received.getHash());
		assertEquals(hash, received.generateHash("k"));
		assertNotEquals(hash, received.generateHash("other"));
		// A second RFID field is accepted and changes the hash, as does a different key in the
		// line before.
		received.addField(new Field(MessageKey.RFID, "1"));
		assertNotEquals(hash, received.generateHash("k"));
	}

	/**
	 * Every type comes back as it was sent, strings escaped on the wire only.
	 */
	@Test
	public void typedValuesReadBack() throws Exception {
		// A fixed millisecond value keeps the date comparison deterministic.
		Date date = new Date(1700000000000L);
		RequestObject req = request();
		req.addField(new Field(MessageKey.TEXT, "a<b & \"c\""));
		req.addField(new Field(MessageKey.AMOUNT, "12"));
		// Given as a string, the value takes its type from the key: "12" reads back as Integer 12,
		// while "9000000000", above the int range, reads back as a Long.
		req.addField(new Field(MessageKey.USERID, "9000000000"));
		req.addField(new Field(MessageKey.RELOADDEVICES, "true"));
		req.addField(new Field("rate", 2.5, FieldType.Double));
		req.addField(new Field(MessageKey.BIRTHDATE, date));
		req.addField(new Field("map", Collections.singletonMap("a", "1"), FieldType.Map));
		req.addField(new Field("list", Arrays.asList("x", "y"), FieldType.List));
		String xml = req.toString();
		assertTrue(xml, xml.contains(">a&lt;b &amp; &quot;c&quot;<"));

		RequestObject received = new RequestObject(read(xml));
		assertEquals("a<b & \"c\"", received.getField(MessageKey.TEXT).getValue());
		assertEquals(12, received.getField(MessageKey.AMOUNT).getValue());
		assertEquals(Integer.valueOf(12), received.getField(MessageKey.AMOUNT).getValueAsInt());
		assertEquals(9000000000L, received.getField(MessageKey.USERID).getValue());
		assertEquals(Boolean.TRUE, received.getField(MessageKey.RELOADDEVICES).getValue());
		assertEquals(2.5, received.getField("rate").getValue());
		assertEquals(date, received.getField(MessageKey.BIRTHDATE).getValue());
		assertEquals(Collections.singletonMap("a", "1"), received.getField("map").getValue());
		assertEquals(Arrays.asList("x", "y"), received.getField("list").getValue());
	}

	/**
	 * A malformed message is refused with number 1 and a text naming what is wrong.
	 */
	@Test
	public void malformedMessagesRefused() throws Exception {
		RequestObject req = request();
		req.addField(new Field(MessageKey.AMOUNT, "12"));
		req.addField(new Field(MessageKey.BIRTHDATE, new Date()));
		String xml = req.toString();
		// Each case is a regex, its replacement and a fragment the error text must contain. The
		// (</?) group renames opening and closing tags in one pass, " name=" cases keep the
		// element and drop only its attribute, ">12<" breaks the Integer value of amount, and the
		// last case reorders the birthdate so it no longer fits the dd.MM.yyyy pattern.
		String[][] cases = { { "(</?)request\\b", "$1response", "'request' instead of 'response'" },
				{ "(</?)component\\b", "$1komponente", "'komponente'" }, { "(</?)modul\\b", "$1modulx", "'modulx'" },
				{ "(</?)field\\b", "$1feld", "'feld'" }, { " username=\"[^\"]*\"", "", "'username'" },
				{ " password=\"[^\"]*\"", "", "'password'" }, { " id=\"[^\"]*\"", "", "'id'" },
				{ "(component) name=\"[^\"]*\"", "$1", "'name' to element 'component'" },
				{ "(modul) name=\"[^\"]*\"", "$1", "'name' to element 'modul'" }, { " key=\"[^\"]*\"", "", "'key'" },
				{ " type=\"[^\"]*\"", "", "'type'" }, { "\"Integer\"", "\"Foo\"", "Typ Foo kann nicht verwendet werden" },
				{ ">12<", ">zwölf<", "Typ Integer passt nicht zu Field amount" },
				{ "(\\d\\d)\\.(\\d\\d)\\.(\\d{4})", "$3-$2-$1", "dd.MM.yyyy HH:mm:ss" } };
		for (String[] c : cases) {
			try {
				// If the broken message is accepted, fail raises an AssertionError, which the
				// InterfaceException catch does not take, so the test stops there.
				new RequestObject(read(xml.replaceAll(c[0], c[1])));
				fail("accepted " + c[1]);
			} catch (InterfaceException e) {
				assertEquals(1, e.getErrorNumber());
				assertTrue(e.getUserfriendlyMessage(), e.getUserfriendlyMessage().contains(c[2]));
			}
		}
		// Row 0 is valid and row 1 holds "x" for an Integer key, showing that every entry is
		// type-checked, not only the first.
		ResponseObject res = new ResponseObject(req);
		res.addField(0, new Field(MessageKey.AMOUNT, "1"));
		res.addField(1, new Field(MessageKey.AMOUNT, "x"));
		try {
			new ResponseObject(read(res.toString()));
			fail("accepted a row with a wrong value");
		} catch (InterfaceException e) {
			assertEquals("Typ Integer passt nicht zu Field amount", e.getUserfriendlyMessage());
		}
		try {
			// A request document is refused by the ExceptionObject constructor by its root element
			// name.
			new ExceptionObject(read(xml));
			fail("took a request for an exception");
		} catch (InterfaceException e) {
			assertEquals("It has to be 'exception' instead of 'request'", e.getUserfriendlyMessage());
		}
	}

	/**
	 * A response takes over the request, carries rows as entries and turns round into a request.
	 */
	@Test
	public void responseRowsReadBack() throws Exception {
		RequestObject req = request();
		req.setUsername("pos1");
		// The response copies username, id, component and modul from the request, as the reads at
		// 174 to 177 confirm after the round trip.
		ResponseObject res = new ResponseObject(req);
		res.addField(0, new Field(MessageKey.SALDO, "10"));
		res.addField(0, new Field(MessageKey.CURRENCY, "CHF"));
		res.addField(1, new Field(MessageKey.SALDO, "20"));
		res.addField(1, new Field(MessageKey.CURRENCY, "EUR"));
		String xml = res.toString();
		// Each row is written as its own entry element, with the key and type taken from
		// MessageKey.
		assertTrue(xml, xml.contains("<entry><field key=\"saldo\" type=\"Integer\">10</field>"));

		ResponseObject received = new ResponseObject(read(xml));
		assertEquals("pos1", received.getUsername());
		assertEquals("42", received.getId());
		assertEquals("pos", received.getComponentName());
		assertEquals("getcashsaldo", received.getModulName());
		assertEquals(2, received.getEntrySize());
		assertEquals(20, received.getField(1, MessageKey.SALDO).getValue());
		// getField takes a MessageKey or the same key as a plain string.
		assertEquals("EUR", received.getField(1, "currency").getValue());

		// Turning the response round keeps its username and routing, gives typ "request", and
		// takes row 0's fields as the request fields, so saldo is 10, not 20.
		RequestObject turned = new RequestObject(received);
		assertEquals("request", turned.getTyp());
		assertTrue(turned.toString().contains("<request username=\"pos1\""));
		assertEquals(10, turned.getField(MessageKey.SALDO).getValue());
	}

	/**
	 * Each row is written with its own keys, and an xmlfield beside rows is no row.
	 */
	@Test
	public void rowsWithOwnKeysReadBack() throws Exception {
		ResponseObject longFirst = new ResponseObject(request());
		longFirst.addField(0, new Field(MessageKey.SALDO, "10"));
		longFirst.addField(0, new Field(MessageKey.CURRENCY, "CHF"));
		longFirst.addField(1, new Field(MessageKey.SALDO, "20"));
		// Row 1 reads back with only saldo; it is not padded with row 0's currency, and the
		// missing key gives null.
		ResponseObject received = new ResponseObject(read(longFirst.toString()));
		assertEquals(20, received.getField(1, MessageKey.SALDO).getValue());
		assertNull(received.getField(1, MessageKey.CURRENCY));

		ResponseObject longSecond = new ResponseObject(request());
		longSecond.addField(0, new Field(MessageKey.SALDO, "10"));
		longSecond.addField(1, new Field(MessageKey.SALDO, "20"));
		longSecond.addField(1, new Field(MessageKey.CURRENCY, "CHF"));
		// The xmlfield beside the rows is not counted as an entry, and the hash over rows and
		// xmlfield matches after the round trip.
		longSecond.setXmlField("<x/>");
		received = new ResponseObject(read(longSecond.toString()));
		assertEquals(2, received.getEntrySize());
		assertEquals("CHF", received.getField(1, MessageKey.CURRENCY).getValue());
		assertEquals("<x/>", received.getXmlField());
		assertEquals(longSecond.generateHash("k"), received.generateHash("k"));
	}

	/**
	 * An error answer carries the exception and the request's routing, and reads back.
	 */
	@Test
	public void exceptionReadsBack() throws Exception {
		// ErrorMessage.IO travels as number 600 with text "IO Exception", the cause as its
		// toString form, and the extra PRODUCTID field typed as Integer.
		InterfaceException error = new InterfaceException(ErrorMessage.IO, new IOException("disk"), new Field(MessageKey.PRODUCTID, "1411"));
		ExceptionObject ex = new ExceptionObject(request(), error);
		ExceptionObject received = new ExceptionObject(read(ex.toString()));
		assertEquals("42", received.getId());
		assertEquals("pos", received.getComponentName());
		assertEquals("getcashsaldo", received.getModulName());
		assertEquals(600, received.getField("errorNumber").getValue());
		assertEquals("IO Exception", received.getField("message").getValue());
		assertEquals("java.io.IOException: disk", received.getField("javaMessage").getValue());
		// The stack trace text names this test method, where the exception objects were built.
		assertTrue(received.getField("stacktrace").getValueAsString().contains("MessageJobsTest.exceptionReadsBack"));
		assertEquals(1411, received.getField(MessageKey.PRODUCTID).getValue());
	}

	/**
	 * A copy has its own field tables and keeps timestamp, hash and xmlfield.
	 */
	@Test
	public void cloneIsIndependent() throws Exception {
		RequestObject req = request();
		req.setTimestamp(new Date(0));
		req.setXmlField("<x/>");
		req.generateHash("k");
		// The clone keeps timestamp, hash and xmlfield, but adding a field to it leaves the
		// original without that field.
		RequestObject copy = req.clone();
		assertEquals("<x/>", copy.getXmlField());
		copy.addField(new Field(MessageKey.TEXT, "copy"));
		assertEquals(req.getTimestamp(), copy.getTimestamp());
		assertEquals(req.getHash(), copy.getHash());
		assertNull(req.getField(MessageKey.TEXT));

		ResponseObject res = new ResponseObject(req);
		// Adding at index 1 to a response without rows still leaves two entries, as checked on the
		// copy at 255.
		res.addField(1, new Field(MessageKey.SALDO, "1"));
		res.setTimestamp(new Date(0));
		res.setXmlField("<y/>");
		ResponseObject resCopy = res.clone();
		assertEquals("<y/>", resCopy.getXmlField());
		resCopy.addField(1, new Field(MessageKey.TEXT, "copy"));
		assertEquals(res.getTimestamp(), resCopy.getTimestamp());
		assertEquals(2, resCopy.getEntrySize());
		assertNull(res.getField(1, MessageKey.TEXT));
	}

	/**
	 * The log line names component, modul and each entry's fields.
	 */
	@Test
	public void fieldsAsLogLine() {
		ResponseObject res = new ResponseObject(request());
		res.addField(0, new Field(MessageKey.TEXT, "a\nb"));
		res.addField(1, new Field(MessageKey.SALDO, "20"));
		// The newline in "a\nb" is left out of the log line, each entry starts with " #Entry# ",
		// and the request's RFID field does not appear among the entries.
		assertEquals("| component: 'pos' | modul: 'getcashsaldo' |  #Entry# text: 'ab' |  #Entry# saldo: '20' | ", res.getFieldsAsString());
	}

	/**
	 * The timestamp keeps its milliseconds through the wire.
	 */
	@Test
	public void timestampRoundTrip() throws Exception {
		// 123 nonzero milliseconds make the check fail if the timestamp is written without them.
		Date date = new Date(1700000000123L);
		RequestObject req = request();
		req.setTimestamp(date);
		assertEquals(date, new RequestObject(read(req.toString())).getTimestampAsDate());
	}

	/**
	 * The xmlfield comes back as it was set, and the hash over it verifies.
	 */
	@Test
	public void xmlFieldReadsBack() throws Exception {
		RequestObject req = request();
		req.setXmlField("<note>x &amp; y</note>");
		String hash = req.generateHash("k");
		RequestObject received = new RequestObject(read(req.toString()));
		// The xmlfield comes back exactly as set, with its &amp; entity left in place.
		assertEquals("<note>x &amp; y</note>", received.getXmlField());
		assertEquals(hash, received.generateHash("k"));
	}
}
