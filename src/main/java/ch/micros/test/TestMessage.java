/*
 * Builds a request for component "pos", module "getcashsaldo" with three fields, generates its
 * hash and prints its pretty-formatted XML, printing the stack trace of any exception.
 */
package ch.micros.test;

import ch.cid.ihandler.Field;
import ch.cid.ihandler.FieldType;
import ch.cid.ihandler.MessageKey;
import ch.cid.ihandler.comobj.RequestObject;

import java.util.Random;

public class TestMessage {

	public static void main(String[] args) {
		// The id is a random integer from 0 to 399999; this constructor also sets the timestamp to
		// now.
		RequestObject req = new RequestObject(String.valueOf(new Random().nextInt(400000)), "pos", "getcashsaldo", "PL");
		req.addField(new Field(MessageKey.RFID,"123456789"));
		req.addField(new Field(MessageKey.PRODUCTID,"1411"));
		req.addField(new Field("someNotYetDefinedField","TEST", FieldType.String));
		try {
			req.generateHash("<HASH_SECRET>");

			System.out.println(req.getPrettyFormatXMLString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
