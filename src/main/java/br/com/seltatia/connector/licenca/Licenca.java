/*
 * Keeps a per-client table of licensed machines in a properties file held on an FTP server, where
 * each slot key is the client name followed by a slot number and holds a machine's hardware
 * address, plus extra keys for host name, a system property and a timestamp. instala claims the
 * first free slot for this machine, desinstala empties the highest-numbered slot that holds it,
 * and validaLicenca refreshes every slot that holds it or throws when none does. Each of the three
 * first calls initialize, which downloads a file into a folder under the user's home and then
 * loads properties from that folder; changes are stored locally and uploaded back. Every transfer
 * opens its own connection with connect and closes it with disconnect in a finally block. Literal
 * text and numbers come from packed tables that the static initializer decodes and that
 * decryptString and decryptInt unpack lazily and cache.
 */
package br.com.seltatia.connector.licenca;

import br.com.seltatia.connector.util.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Properties;

import javax.net.ssl.SSLException;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPHTTPClient;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class Licenca {
	/**
	 * Assigned only at the end of the static initializer, after the tables that decryptString
	 * needs are ready.
	 */
	private static final Logger logger;
	/**
	 * Replaced with a new client object on every connect call, so each transfer works on a fresh
	 * connection; stays null until the first connect.
	 */
	private FTPClient client = null;
	/**
	 * Starts as a system property value; the constructor adds a separator and a subfolder name, so
	 * every local file path is built from it.
	 */
	private String userHome = System.getProperty(decryptString(-25243, 18695));
	/**
	 * Null until getRenavan runs; getRenavan replaces it with a fresh table each time, so edits
	 * that were not stored with setRenavan are lost on the next initialize.
	 */
	public Properties configRenavam;
	private String cliente;
	/**
	 * Loop index shared by instala, desinstala and validaLicenca; each loop resets it, and the
	 * slot key is built as cliente + count, so client "X" with count 2 reads key "X2".
	 */
	private int count;
	/**
	 * Number of slots scanned per client; it has a decoded default, and the constructor replaces
	 * it for one particular client name.
	 */
	private int totalCount = decryptInt(25873, 3285832200231587456L);

	public static boolean flag;
	/**
	 * Encoded string entries filled by the static initializer, one per index that decryptString
	 * can reach.
	 */
	private static final String[] encryptedStrings;
	/**
	 * Cache parallel to encryptedStrings; a null entry means that index has not been decoded yet.
	 */
	private static final String[] decodedStrings;
	/**
	 * Encoded 64-bit values, four in all, read by decryptInt.
	 */
	private static final long[] encryptedInts;
	/**
	 * Cache parallel to encryptedInts; a null entry means not decoded yet.
	 */
	private static final Integer[] decodedInts;
	/**
	 * Derived from two constants that differ only in their low bits; the result is passed to
	 * setControlKeepAliveTimeout in connect.
	 */
	private static final long controlKeepAliveTimeout;

	static {
		try {
			// decodes the packed string table
			String[] strings = new String[114];
			int stringIndex = 0;
			String packed = ":E!>B\024O\013\037\214\224\036\217(u\234\267GuM\016\357\316\210\222\267\332\024Zk\134\306\227+S\274\321R%\230\272G\254\023\235u\177.\216iU\353m\202\200%\357\354|T\372}\315\346\264k\247\370\365j\225\014usb\325\031i\366%\032m\216\266;\273\205\030\326\042\240\263B\000p\273vUO\031\271.\014\217j\244\010\036\034\212\264X\2721<\005,}\3019)\007%9B;\255oj\015~\270B?\347BH\320d\332B2\2643I\256\021\262\326\007\343A\010X\134\000M\356Z\341\314\232\372\277\033j\004<\327\245\313\042UU04`\233\350E\330\241\323\337:\361\335cX\374\375\215\261\332\350\012N\016[70H\253\201\004\272\011\221(\033\211\351\335\0142\322'P\031;\373W2Oc\372\307;\264.\275e5\245\235Xg\267j\266]\232/\134(\262cb\326=\275&\265a\333,\034\037\373\236@hY;\220\225\226\032}k#\341\030=&\256kd\317ZZU\042\346\245\026\005\276\006\027\326\343\237\260Iw\205j\177\305;(\042\216v\330\042\237\031QX\346\221P\326\2065\314\261\020W*\236\301\370\0421\321\3624@^\235\014\035f\345;vY\203@Yn\0159\304\307\334\367\013~\360\302]k\027j\201\267\336\240'#\023DRc\250\001X\006 :q\276s\267\005\023\306\177'\224\031L\353\204\372\007\333t\377\263\372\2142\365b\201\372\242~h\0121\376\354\323\006\026\024\251\004\037\340\031\271\006$k\340\000}\016g{\016\315\242\275\221\267)\372\314\255\032b\002\274\376!\372\017\036&1\006\227y{\032\002\007\014vK\217Dw\306(+\032\270s\256\217\333c\332\271@\257<\226\275=pL\205\242\376(0\302\355\323\2264\256i\022\306\311\363w\002\001\207\313{R!6\313\001\222\253y;S\210\255\372>t\211\362\336\2310\270-Y\331\304\374s\024E\314\324v]\013J\013\247v\331\324 _+\220\373\024\023f\372\214\222\234QR\225K0@\306\241\134i\346(>\357\016\235\033\302\267\236=B\346\357\254\356k3\312\032\022\240\304>\370=\272\202D\373\3543\324M:7J\0058\307\206\372u2\256g\037\267\022\373\305\350<\211\003\030iq\307\303\206\307\032\364\330\211Ag\200G\261=-%U\344U\207\020h\212\342x^i\355\010\007\277Q ^\244\360\042\023\003\330\263\302Fia\252\374$9B\243\317\274\220MB\231\0237\000\015\342\314\021\277\011\015TX\327k\221\210T\014u\372\022\023\341\250}8)I\355\317l\210\215\3321\017\2506B$3\250\205\3300\377i\022\366o\031\350V\320xa\277|\3248N\302\3323z\372\336\257\350\023\036\017d\263%\377+\022\365\330\225\30338G?\244\207\275{r\311\324\352Gi\036\013a\330\226\316\224O\200\042Q\256\006\334\340;\351\2034Al\262\346u)k]\307\3564\264&4r-i\301}\016:ub\235\004nMK\315t\005\351\026\023s\370\356\332\334\36566\267L\352\262L\035}\334A\332\005\335\356}\042\255\023.2\337\203\245\024\034\340\344\362\3276\343\330\216K\347\362<\026M-nNF\342\206 ?\303\014\363\2520)\351\342\326\327\361\264By\217\304z\263\001\012\317\206\022[i%QK\355\2026{\210\023\376\2454?\255\251\311\332\376\260T=\304\333w\274*\2748\307.\202D\367\371\3036\320/{\353\247\307\026Z\241O\362\277Of\251\242\321;\230\321\252\033v\360\027+\022\267\200\300LJ \326\313\233\331\022y\344\357\213}\362\347I5\024YOn.\315)=\030\252\2538\024\011J\233\253\321\011${r`\345t\264o\252\036.\344\310(q\254\207\360\007\236\275\332\227\373\007\214\377L\313\177_MR\023\237$e\226g\223'\362\006\364\205R\331\352\231\353\234W`\014Y^\235\336\327\266\233\330\273\241\225\226\321\322\375\336\225\322\275\251\316e\033\355\223\301&\340-\267\250\3667X w7\004%\2507\346\316(\350\014;^/\344\351\361|^m*0\344!\252mu6$v\020w\304\267\274A\342\202,\232\201\324p\013\327\027\026\001e\017:y~\362\003\374\310\355\365\315\263AVRz\006vM5\247\273\370\016\307Dv\311M\257\253q\006j\214I\237-\005u\250bc\366\007\273\250\221\011\327)%8S\302\313\231\343\027\013\256\3600\270\320\227\311\275\3154\255\334\367\217\301k\270\266\032\242cu\033\254\251\025x\3307[\366)Z\345\206\205\266\200l\366\3520Fh\212\327\203\364f\022|\245E\365\2058\376\3179(V\005\001 t\212Y\006\014d/\340a=\242!\234U\022\342)$\302\250\031\265B\364\356^\312K\332!^\351\271F\014\237\032\243Y\261rRNk\003\244An-/\310\250?>\025\200\005\376\341\362\272\020\302\264i\275\251z\362\307iv\215?\375\343'\005\307\255\177\042k\320\35134\024lo\363R\264F\015\337\373\275\335\016Q\0241\000\326@%\023\240\311<\017/I\014\213\010\376\352:\373\221\377\341\260\020\327\352\322\317\361\331\032\232\274\227\322uTS\200\042\023\303\005\226\341\377\272\261\221\30410\213b\233!\202\321\366\254\017\302\257\251\220bqz\265\345\025I\305\215\327\010\0118U\361\245\225\312\264~e\026\246,;\254d\370\233K\320\373\320xTq\326\377(\001k\226Y'\015\357-p\215\241\011\224\010m)\347\212\037\021Be\263\331\276\365\022\337\374_\332\312\361\360\262k\330\030\036\221\350gt\331+\036vh\252`4\002N\372+\375\006\256\0110\326R0K\344\303\331\264R3\342u\216\271\350\0025\342\020\367%\232\364e\013\030D0\300\333\325\375\336\242g3ZH\372\223\337\267\372X\362\203/\372\371d.\005\367\216\305\0206\017[-\350\365#\032\003\367\234\232\214;\267\316\2119{\006\201\201\035\266\355\020G\007\013\215\021\225\223E\362\366S\202\017\032qj\277\327\252\331<:\343l]Pf\214\250\214\251\366\203\360\325\200\376\134\217\205y\270\2749sA\377b\314\016W\357@(c\342\200\243(NBh0f\020`\346\343\365i\323\3723|\036\200\024d\042\267\362\031a\254l5\042\204\216r=\205\257\333\311\370\265\355\3228!\330\305\257\324;\325&\313\352\315\270\361\332\367\260p\337'\247\330\244\236o\353d\217\332ym\262\327z\003n\210g\303B\255\2237Bb\336\273\020n\306\224\374%\352\016-\013\241\346tMW\337\006<\026T-MN\042\342\012 \256\303>\363\3540\341\351\373\326\364\361\320B\365\217Uz\201\001L\317N\022Bi\006Q/\355\0166\352\210!\376\3434\367\255\260\311\371\376\324T\261\304Jw\216\023Hd\342n1\200\000;\372\022\246\037\264\210sws\021\025\021\223\221\241\000F\3776\032\353R\224\255\314z\224=\035\021\032\210\220\310\042(\355\202m!\013\361\341\323hp\320\006\250\277\307\266\374\134";
			int packedLength = packed.length();
			// Length of the first segment; each later segment's length is read from the single
			// character that follows the segment before it.
			int segmentLength = 38;
			int position = -1;
			boolean lastBlock = false;
			// Each pass decodes one segment; position starts at -1 and is incremented first, so
			// after a segment ends on a length character, the next substring starts just past that
			// character.
			while (true) {
				position++;
				char[] chars = packed.substring(position, position + segmentLength).toCharArray();
				int charIndex = 0;
				do {
					int key;
					// The XOR key repeats every seven characters of a segment, so character 0 and
					// character 7 both use 64.
					switch (charIndex % 7) {
					case 0:
						key = 64;
						break;
					case 1:
						key = 91;
						break;
					case 2:
						key = 64;
						break;
					case 3:
						key = 11;
						break;
					case 4:
						key = 68;
						break;
					case 5:
						key = 77;
						break;
					default:
						key = 4;
						break;
					}
					chars[charIndex] = (char) (chars[charIndex] ^ key);
					charIndex++;
				} while (charIndex < chars.length);
				// Interning makes equal decoded strings share one instance.
				strings[stringIndex++] = new String(chars).intern();

				// Worked trace: the first segment covers characters 0 to 37, position becomes 38,
				// the character at 38 gives the next length, and the next pass starts at 39.
				if ((position += segmentLength) < packedLength) {
					segmentLength = packed.charAt(position);
					continue;
				}
				// The loop ends only once the second packed string is used up as well; when the
				// first one runs out, the second is loaded instead.
				if (lastBlock)
					break;
				// The second packed string is read the same way but starts with a fixed segment
				// length of 24.
				packed = "S\033\275\247\214\353\316\354\220\375\364\333\326\276\321i\236h\362\247\367x\213\201\023SP\271\202\212\264Y\235\271s2\316O8\206\371\375\3615$)\011(\215$mI\037RS\032I\364\375[\254\036\260\203\026\340\003\220\225\012$\307CsA\223B\204\372>,\017\232i\274\004\221\250\201\275\272Y\201\200\326o/\022Dg\230a\301\353m\242RA\036@\376\256\321\304\311\335\021\341\226M\006z\035i8\225\254R\342N\006\200\334}\023$\275oU\200\3476\327<\217~\254\257\376\020\271\037\310\230\005\351\264\377j\237\042bn\014\264\341_\231\316 r`,kvo\012\301\000?\256\210_\247&\321@7\311\215\303\230\262\235U!\237x\034N\223M\254i\202\255\327\256k%^B\310%\276\366~WyD\012\014L@\342\362u\224 \010C2\270\210'\224L(\017c\316\246Z\363Eh\242\217\042,g60\207\031G\237d\246J\250\316\322\366\025v\301W\270i\337\254,\202\362ti\216\011s\023\271\000\324\315\032],F\177\315\015\324\354\274\266c\267Mr\037%-J\344d\032\302\205\254\275\262\316_F.\333\244P\020\327\317|\235\222\0175W\210y\272\271\016X\344\347F6\312\210\314\345\276\223\324zg\036\3239\340\014\304\000\330!#h\004$\013A\307\262+\213Q\207\014R8\360\322X\314\031Rb\026b\360\237\264f\220i7>M\243\304\025\226jh\257\257\226\360\037?!-\211\344\221\375p\031\3164Y\005c\250\252\313YM\335\311\025\231+\205\313\225\375\277~\2345\272l\331 P\355\0079f\306q\310O\016\245\355\365\327\026\3513\013;\011\020\237\352\361\227\276\277\255\317\365\351\362\010/\002\000\346\326\134\011\304<\227\002\035\207H{\042!8\313\300\222\223y<Sh\255\346>\367\211\202\336\2270y-a\331\303\374\223\024Y\314Wv-%.\217\213\215\236v8E,\346\3713\370\215\224\232\334/t\042\014aV\323\331\032\277\203\260\242C\366\346\023\134P\031\276bu\261\372m\231\351\344{>\002~\244\015A\031\247\321\2453\310xh\341\362zR C\015\345\357\212g6tp\350\325L\033&c\212\334\345#\277R<e\030\003\272\036\374Nb\375$\341?\355\263x^\316/\267s\330~\303\007\031\025U\316\263u+\275\243Y5\006 \216\302)U\211\213\355\274\017\354Q\315\011\016\365\004\255\365\220\376\022O\203e\205\264&\020\003\211I\314Co\332C(\021\307\275+\205\027O\034\014\256\220<\366\303m%8\017\016n\344C\335\353-\177!\234`\337\010\365\005/W\241K\365\363\232HZ\357H\220\256@|\2019\210\006\006L\264P\042\331|[k\332\301\214\134\355\357\306\314I\230\3138W\331\323\330\033\315!o\032\036q\316\251U\244H\351\373\271\327\230\235\362\253\304RGS\030\315p\300<\010\025 \011\034\317\302\324\336\324\035h\252\366\271\201\214\0166\037\212*Q\001\355\260\227\324\015\347S\253\315\207\253\032\334\042\002\303\260t\360T\026\27203\254\302\030\312\251\134\225\202S?\224\312\134\323\031O\005\211\203V\265zP 7\354\267F\311E\210\356^\276+P\260Q\226\011'\006\214\241\032\006J,\315\260\274\341\355\3157\2712>}+{\331\351{'&d \347\272\232c\351\000T=[J\226\014\006\017\020d\303\026\134\020q3\344'\261bx\204\377GEp\222\006\255\355\021\030\363\311?\024a\314\344iK\227\361\3206\377\353\352";
				packedLength = packed.length();
				segmentLength = 24;
				position = -1;
				lastBlock = true;
			}
			// The raw segments stay encoded in this array; decryptString applies a second,
			// per-entry decoding on first use.
			encryptedStrings = strings;
			decodedStrings = new String[114];

			// decodes the packed integer table
			long mask = 1463623141886390433L;
			// Each packed string below is 16 characters long, so two strings of two 8-character
			// groups fill all four slots.
			long[] longs = new long[4];
			int longIndex = 0;
			String packedLongs = "\004\225\025M\346//\004Okq\345\324\307\134\345";
			int packedLongsLength = packedLongs.length();
			int offset = 0;
			boolean lastLongBlock = false;
			while (true) {
				int start = offset;
				offset += 8;
				// ISO-8859-1 maps each character up to 255 to exactly one byte, so eight
				// characters always give eight bytes.
				byte[] bytes = packedLongs.substring(start, offset).getBytes("ISO-8859-1");
				// The eight bytes are joined big-endian into one long, with the first byte as the
				// highest, and then XORed with the mask.
				longs[longIndex++] = ((bytes[0] & 0xffL) << 56 | (bytes[1] & 0xffL) << 48
						| (bytes[2] & 0xffL) << 40 | (bytes[3] & 0xffL) << 32
						| (bytes[4] & 0xffL) << 24 | (bytes[5] & 0xffL) << 16
						| (bytes[6] & 0xffL) << 8 | bytes[7] & 0xffL) ^ mask;
				// As with the string table, the first string running out switches to the second,
				// and the second running out ends the loop.
				if (offset >= packedLongsLength) {
					if (lastLongBlock)
						break;
					packedLongs = "9\326K\204/u\376\042Ks#\361R\027\001\332";
					packedLongsLength = packedLongs.length();
					offset = 0;
					lastLongBlock = true;
				}
			}
			encryptedInts = longs;
			decodedInts = new Integer[4];
			controlKeepAliveTimeout = 0x701e817a9b2eaa36L ^ 0x701e817a9b2ea9deL;
			// Created last so that logging is available only after every table is built.
			logger = LogManager.getLogger(Licenca.class);
		} catch (Throwable thrown) {
			// Any failure here is rethrown as it is, and the JVM reports it as a failed class
			// initialization.
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * cliente must not be null, since it is compared with equals. The constructor also makes sure
	 * the local working folder exists before any file is written.
	 */
	public Licenca(String cliente) throws Exception {
		this.cliente = cliente;

		// One specific client name gets a different slot count from the default.
		if (cliente.equals(decryptString(-25222, 14846)))
			totalCount = decryptInt(18396, 6567555146097273934L);

		// Adds a separator only when the path does not already end with one, so the subfolder name
		// appended next never runs into the home folder's name.
		if (!userHome.endsWith(System.getProperty(decryptString(-25235, 24522))))
			userHome += System.getProperty(decryptString(-25303, -16334));

		userHome += decryptString(-25272, 30991);
		File file = new File(userHome);

		// Creates any missing parent folders too; the mkdirs result is not checked.
		if (!file.exists())
			file.mkdirs();
	}

	/**
	 * The order matters: the file has to be downloaded before it can be loaded into configRenavam.
	 */
	public void initialize() throws Exception {
		downLoadRenavan(); // baixa o arquivo do servidor FTP
		getRenavan(); // carrega as propriedades do arquivo baixado do servidor
	}

	/**
	 * Returns true after claiming a slot and uploading the table, or false when every one of the
	 * totalCount slots is already taken.
	 */
	public boolean instala() throws Exception {
		logger.info(decryptString(-25262, -27484));
		logger.info(decryptString(-25299, 25857));
		logger.info(decryptString(-25262, -27484));
		logger.info(decryptString(-25313, -13003));

		initialize();

		// Slots are tried from 0 upward, so the lowest free slot is the one claimed.
		for (count = 0; count < totalCount; count++) {
			logger.info(decryptString(-25267, -10904) + cliente + count);
			logger.debug(decryptString(-25252, -11139));
			String macClient = getMACRemote(cliente + count);
			logger.debug(decryptString(-25342, -16849) + macClient);

			// A slot counts as free when its key is missing or holds an empty value, because
			// getMACRemote returns "" in both cases; desinstala leaves freed slots empty in this
			// way.
			if (macClient.equals("")) {
				logger.info(decryptString(-25297, 15771));
				logger.debug(decryptString(-25315, 10758));
				macClient = getMACLocal(); // obtem a MAC deste
											// computador
				logger.info(decryptString(-25221, -13504) + macClient);
				// The address, host details and timestamp are all set in memory first, then stored
				// to the local file and uploaded in one pass.
				setMACRemote(cliente + count, macClient);
				setHostRemote(cliente + count);
				setDateRemote(cliente + count);
				setRenavan();
				upLoadRenavan();

				logger.info(decryptString(-25247, 1930));
				// Returns at once, so at most one slot is claimed per call.
				return true;
			}
		}
		// Reached only when no slot was free; nothing is uploaded in that case.
		logger.info(decryptString(-25261, 15667));
		return false;
	}

	/**
	 * Returns true after emptying one slot and uploading, or false when no slot holds this
	 * machine's address.
	 */
	public boolean desinstala() throws Exception {
		logger.info(decryptString(-25312, -3464));
		logger.info(decryptString(-25331, 25525));
		logger.info(decryptString(-25262, -27484));
		logger.info(decryptString(-25229, 27288));

		initialize();

		logger.debug(decryptString(-25249, 8305));
		String macClient = getMACLocal(); // obtem a MAC deste
											// computador
		logger.info(decryptString(-25330, 21110) + macClient);
		// Scans from the highest slot down, so with totalCount 3 it checks cliente2, then
		// cliente1, then cliente0, and clears only the first match it meets.
		for (count = (totalCount - 1); count > -1; count--) {
			logger.info(decryptString(-25270, 3402) + cliente + count);
			logger.debug(decryptString(-25269, -6655));
			String macClienteRemove = getMACRemote(cliente + count);
			logger.debug(decryptString(-25256, -1586) + macClienteRemove);

			if (macClienteRemove.equals(macClient)) {
				logger.info(decryptString(-25324, 17035));

				// The address is set to an empty string, not removed, so instala sees the slot as
				// free. The host and date keys are rewritten rather than cleared.
				setMACRemote(cliente + count, "");
				setHostRemote(cliente + count);
				setDateRemote(cliente + count);
				setRenavan();
				upLoadRenavan();

				logger.info(decryptString(-25302, 11524));
				return true;
			}
		}
		logger.info(decryptString(-25304, -18575));
		return false;
	}

	/**
	 * Returns quietly when the machine is accepted, and throws when no slot matches this machine.
	 * Several client names are accepted without any server check at all.
	 */
	public void validaLicenca() throws Exception {
		logger.info(decryptString(-25338, -6882));
		logger.info(decryptString(-25260, 28407));
		logger.info(decryptString(-25338, -6882));
		logger.info(decryptString(-25246, 27468));

		// Reused for two purposes: first it marks that the server check can be skipped, then it
		// marks that at least one slot matched.
		boolean instalaAlterada = false;

		// Stays empty when the first client name check below succeeds, because the address is then
		// never read.
		String clientAddress = "";

		// This client name skips the address lookup and is accepted by the early return further
		// down.
		if (cliente.equals(decryptString(-25237, -22936)))
			instalaAlterada = true;

		if (!instalaAlterada) {
			logger.debug(decryptString(-25315, 10758));
			clientAddress = getMACLocal(); // obtem a MAC deste
											// computador
			logger.debug(decryptString(-25221, -13504) + clientAddress);
		}
		// Each of these pairs accepts a given client name when a decoded text contains this
		// machine's address. contains is a substring test, so a partial match is enough.
		if (cliente.equals(decryptString(-25306, 32220)))
			if (decryptString(-25242, -25362).contains(clientAddress))
				instalaAlterada = true;

		if (cliente.equals(decryptString(-25333, -7060)))
			if (decryptString(-25277, -8607).contains(clientAddress))
				instalaAlterada = true;

		if (cliente.equals(decryptString(-25327, -23096)))
			if (decryptString(-25309, -12552).contains(clientAddress))
				instalaAlterada = true;

		if (cliente.equals(decryptString(-25257, -14514)))
			if (decryptString(-25319, 16764).contains(clientAddress))
				instalaAlterada = true;

		if (cliente.equals(decryptString(-25273, -27814)))
			if (decryptString(-25307, 31574).contains(clientAddress))
				instalaAlterada = true;

		if (cliente.equals(decryptString(-25253, -4304)))
			if (decryptString(-25268, 18470).contains(clientAddress))
				instalaAlterada = true;

		if (cliente.equals(decryptString(-25322, 18075)))
			if (decryptString(-25279, -30294).contains(clientAddress))
				instalaAlterada = true;

		if (cliente.equals(decryptString(-25318, -31183)))
			if (decryptString(-25232, 20771).contains(clientAddress))
				instalaAlterada = true;

		if (cliente.equals(decryptString(-25341, -9848)))
			if (decryptString(-25300, 4338).contains(clientAddress))
				instalaAlterada = true;

		if (cliente.equals(decryptString(-25225, -30305)))
			if (decryptString(-25340, -12519).contains(clientAddress))
				instalaAlterada = true;

		if (cliente.equals(decryptString(-25328, 23395)))
			if (decryptString(-25339, 21162).contains(clientAddress))
				instalaAlterada = true;

		if (cliente.equals(decryptString(-25336, -17237)))
			if (decryptString(-25278, 14018).contains(clientAddress))
				instalaAlterada = true;

		if (cliente.equals(decryptString(-25223, 22964)))
			if (decryptString(-25308, -8013).contains(clientAddress))
				instalaAlterada = true;

		if (cliente.equals(decryptString(-25343, 23722)))
			if (decryptString(-25274, -20195).contains(clientAddress))
				instalaAlterada = true;

		// Any of the checks above succeeding ends validation here, with no download and no change
		// to the server table.
		if (instalaAlterada) {
			logger.info(decryptString(-25344, 29622) + cliente + decryptString(-25240, -29065));
			return;
		}

		initialize();

		// Unlike instala, this loop does not stop at the first match: every slot holding this
		// address gets its host and date refreshed.
		for (count = 0; count < totalCount; count++) {
			logger.info(decryptString(-25267, -10904) + cliente + count);
			logger.debug(decryptString(-25252, -11139));
			String macClient = getMACRemote(cliente + count);
			logger.debug(decryptString(-25342, -16849) + macClient);

			if (macClient.equals(clientAddress)) {
				logger.info(decryptString(-25280, -19529));
				setHostRemote(cliente + count);
				setDateRemote(cliente + count);
				// The local file is rewritten once for each matching slot, but it is uploaded only
				// once, after the loop.
				setRenavan();
				instalaAlterada = true;
			}
		}

		// The table is uploaded only when something changed; if the upload throws, the exception
		// leaves the method before clean runs.
		if (instalaAlterada)
			upLoadRenavan(); // atualiza o arquivo no servidor FTP
		// Runs whether or not a slot matched, so the local copy is deleted even just before the
		// exception below.
		clean();

		if (instalaAlterada) {
			logger.info(decryptString(-25226, 3236) + cliente + decryptString(-25244, -2437));
		} else {
			logger.info(decryptString(-25226, 3236) + cliente + decryptString(-25329, 20573));
			// Thrown only after the local file has been deleted, so the caller gets no downloaded
			// table left behind.
			throw new Exception(decryptString(-25305, 8513));
		}
	}

	/**
	 * Opens a connection, copies the remote table into the local folder and always disconnects.
	 * Failures are rethrown with their message upper-cased after a decoded prefix.
	 */
	private void downLoadRenavan() throws Exception {
		try {
			logger.info(decryptString(-25338, -6882));
			logger.info(decryptString(-25332, -23883));
			logger.info(decryptString(-25338, -6882));
			logger.debug(decryptString(-25220, 19388) + userHome + decryptString(-25254, 5944));

			this.connect();

			// The local file is overwritten each time, so a copy left over from an earlier run is
			// replaced.
			OutputStream output = new FileOutputStream(userHome + decryptString(-25254, 5944));
			client.retrieveFile(decryptString(-25266, -18563), output);
			output.close();
			logger.info(decryptString(-25317, -21579));
		} catch (SSLException e) {
			e.printStackTrace();
			throw new Exception(decryptString(-25217, 1396) + e.getMessage().toUpperCase(), e);
		} catch (IOException e) {
			e.printStackTrace();
			throw new Exception(decryptString(-25250, -4364) + e.getMessage().toUpperCase(), e);
		} finally {
			// Runs even when connect itself failed, which is possible because connect assigns
			// client before doing anything that can throw.
			this.disconnect();
		}
	}

	/**
	 * Opens its own connection, sends the local table to the server and always disconnects. Every
	 * exception, not only I/O ones, is wrapped with a decoded prefix.
	 */
	private void upLoadRenavan() throws Exception {
		try {
			logger.info(decryptString(-25248, -8674));
			logger.info(decryptString(-25219, -28808));
			logger.info(decryptString(-25338, -6882));

			logger.debug(decryptString(-25316, -21940) + userHome + decryptString(-25325, -32703));

			this.connect();

			// Reads the same local path that downLoadRenavan writes, so setRenavan's output has to
			// reach that path for the changes to be sent.
			InputStream input = new FileInputStream(userHome + decryptString(-25254, 5944));
			client.storeFile(decryptString(-25335, 212), input);
			input.close();
			logger.info(decryptString(-25245, 17648));
		} catch (Exception e) {
			e.printStackTrace();
			throw new Exception(decryptString(-25241, -23460) + e.getMessage().toUpperCase(), e);
		} finally {
			this.disconnect();
		}
	}

	/**
	 * Returns the hardware address of the interface that owns the chosen IPv4 address, formatted
	 * byte by byte. Throws when no non-loopback IPv4 address exists.
	 */
	private String getMACLocal() throws Exception {
		try {
			InetAddress ipAddress = null;
			Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();

			// The outer loop goes on after a match, so the address kept is the first non-loopback
			// IPv4 address of the last interface that has one, not of the first.
			while (networkInterfaces.hasMoreElements()) {
				NetworkInterface networkInterface = networkInterfaces.nextElement();
				Enumeration<InetAddress> inetAddresses = networkInterface.getInetAddresses();

				while (inetAddresses.hasMoreElements()) {
					InetAddress inetAddress = inetAddresses.nextElement();
					if (inetAddress instanceof Inet4Address) { // IPv4 instances
						if (!inetAddress.isLoopbackAddress()) {
							// Local IP is inetAddress.getHostAddress().
							// (xxx.xxx.xxx.xxx)
							ipAddress = InetAddress.getByName(inetAddress.getHostAddress());
							// only the first address of each interface is taken
							break;
						}
					}
				}
			}
			// Fails when every interface has only loopback or IPv6 addresses, so slots are never
			// keyed by an empty address.
			if (ipAddress == null || ipAddress.getHostAddress().isEmpty()) {
				throw new Exception(decryptString(-25234, 23227));
			}

			// Looks the interface up again from the chosen address to read its hardware bytes.
			byte[] mac = NetworkInterface.getByInetAddress(ipAddress).getHardwareAddress();
			StringBuilder sb = new StringBuilder();

			for (int i = 0; i < mac.length; i++) {
				// Both branches of the conditional give "", so every byte gets the same empty
				// separator argument and the bytes are joined using the decoded format alone.
				sb.append(String.format(decryptString(-25238, 1008), mac[i], (i < mac.length - 1) ? "" : ""));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			// Wraps the error while keeping its message, so callers see the original text.
			throw new Exception(e.getMessage(), e);
		}
	}

	/**
	 * Gives the host name that InetAddress resolves for the local machine; it is stored with each
	 * slot that gets written.
	 */
	private String getHostLocal() throws Exception {
		try {
			InetAddress inet = InetAddress.getLocalHost();
			return inet.getHostName();
		} catch (Exception e) {
			e.printStackTrace();
			throw new Exception(e.getMessage(), e);
		}
	}

	/**
	 * The parameter is a full slot key such as a client name plus slot number, not the bare client
	 * name held in the field.
	 */
	private String getMACRemote(String cliente) throws Exception {
		try {
			String macRenavan = configRenavam.getProperty(cliente);

			// A missing key becomes "", so callers can compare with equals without a null check.
			return macRenavan != null ? configRenavam.getProperty(cliente) : "";
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Writes the slot's address value; an empty value marks the slot as free for later instala
	 * calls.
	 */
	private void setMACRemote(String cliente, String macAdress) throws Exception {
		logger.info(decryptString(-25258, -8855) + cliente + "" + macAdress);
		configRenavam.setProperty(cliente, macAdress);
	}

	/**
	 * Adds two keys named after the slot key plus decoded suffixes: the local host name and the
	 * value of a system property.
	 */
	private void setHostRemote(String cliente) throws Exception {
		configRenavam.put(cliente + decryptString(-25236, 28655), getHostLocal());
		configRenavam.put(cliente + decryptString(-25321, 10554), System.getProperty(decryptString(-25224, 30985)));
	}

	/**
	 * The timestamp is milliseconds since the epoch written as decimal text, recording when the
	 * slot was last written.
	 */
	private void setDateRemote(String cliente) throws Exception {
		configRenavam.put(cliente + decryptString(-25326, 24925), String.valueOf(getTimeInMillis()));
	}

	/**
	 * Calendar.getInstance() holds the current moment, so this returns the current time in
	 * milliseconds.
	 */
	private long getTimeInMillis() throws Exception {
		return Calendar.getInstance().getTimeInMillis();
	}

	private void getRenavan() throws Exception {
		// A new table every call, so a failed load leaves configRenavam empty rather than still
		// holding old values.
		configRenavam = new Properties();
		InputStream input = null;

		try {
			logger.debug(decryptString(-25320, -23782) + userHome + decryptString(-25254, 5944));
			// Loads from a file inside userHome; any missing-file or read error is wrapped and
			// rethrown.
			input = new FileInputStream(new File(userHome, decryptString(-25231, -12408)));
			// load a properties file
			configRenavam.load(input);
			input.close();

		} catch (Exception e) {
			e.printStackTrace();
			throw new Exception(e.getMessage(), e);
		}
	}

	/**
	 * Writes the whole in-memory table back to a file in userHome, replacing its earlier contents.
	 */
	private void setRenavan() throws Exception {
		try {
			logger.debug(decryptString(-25264, 12483) + userHome + decryptString(-25254, 5944));
			FileOutputStream output = new FileOutputStream(new File(userHome, decryptString(-25251, -15055)));
			// Properties.store escapes the keys and values and writes the given header as a
			// comment line before them.
			configRenavam.store(output, decryptString(-25230, 856));
			output.close();

		} catch (Exception e) {
			e.printStackTrace();
			throw new Exception(e.getMessage(), e);
		}
	}

	/**
	 * Deletes the local table file. Errors are logged but not thrown, and a file that is already
	 * missing causes no error.
	 */
	public void clean() {
		try {
			logger.debug(decryptString(-25323, 10824) + userHome + decryptString(-25254, 5944));
			File arquivo = new File(userHome, decryptString(-25231, -12408));

			arquivo.delete();
		} catch (Exception e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Efetua a conexao com o servidor FTP.
	 *
	 * @throws Exception
	 */

	public void connect() throws Exception {
		// Starts with a plain FTP client. It is replaced by an HTTP-proxied one only when a local
		// settings file exists and its values ask for a proxy.
		client = new FTPClient();

		logger.info(decryptString(-25301, -6723));
		// The settings values are passed through Util.decrypt before use; when the first one
		// equals a decoded marker, the plain client is kept.
		if (new File(decryptString(-25239, -30237)).exists()) {
			logger.info(decryptString(-25314, -30718));
			Properties config = new Properties();
			InputStream input = new FileInputStream(decryptString(-25337, -9912));
			config.load(input);
			input.close();

			String host = Util.decrypt(config.getProperty(decryptString(-25228, -25962)));

			if (host.equals(decryptString(-25334, -30842))) {
				logger.info(decryptString(-25263, -1687));
			} else {
				host = Util.decrypt(config.getProperty(decryptString(-25311, 24627)));

				// Integer.parseInt throws NumberFormatException if the decrypted port value is not
				// a whole number, and connect then fails.
				int port = Integer.parseInt(Util.decrypt(config.getProperty(decryptString(-25275, -20606))));

				String user = Util.decrypt(config.getProperty(decryptString(-25276, -25188)));

				// A user value equal to a decoded marker selects a proxy without credentials; any
				// other value makes the code read a user and password for the proxy.
				if (user.equals(decryptString(-25298, 243))) {
					logger.info(decryptString(-25255, 30469));
					client = new FTPHTTPClient(host, port);
				} else {
					logger.info(decryptString(-25227, 18523));
					user = Util.decrypt(config.getProperty(decryptString(-25233, -28000)));
					String password = Util.decrypt(config.getProperty(decryptString(-25218, -21055)));

					client = new FTPHTTPClient(host, port, user, password);
				}
			}
		}

		// The timeout is set before connect because the socket connection is the step it applies
		// to.
		client.setConnectTimeout(decryptInt(28635, 6862631027911328843L));
		client.setControlKeepAliveTimeout(controlKeepAliveTimeout);
		// The host comes from a system property with a decoded default, and the port from another
		// system property defaulting to FTP.DEFAULT_PORT, so both can be overridden at launch.
		client.connect(System.getProperty(decryptString(-25295, 30418), decryptString(-25310, 4878)),
				Integer.getInteger(decryptString(-25296, -9137), FTP.DEFAULT_PORT));
		// The result of login is not checked, so a refused login shows up only when the next
		// command fails.
		client.login(decryptString(-25271, -32055), decryptString(-25259, 27255));
		client.setBufferSize(decryptInt(13366, 1214494378413973413L));
		// Binary mode keeps the table's bytes unchanged in transfer. Passive mode makes the client
		// open the data connection, which is set after login so it applies to the transfers that
		// follow.
		client.setFileType(FTP.BINARY_FILE_TYPE);
		client.enterLocalPassiveMode();
	}

	/**
	 * Termina a conexao com o servidor FTP.
	 */
	public void disconnect() {
		try {
			logger.info(decryptString(-25265, 21209));
			// Needs connect to have run first, since client starts null. A failed logout is
			// ignored so that the socket can still be closed below.
			this.client.logout();
		} catch (IOException e) {
			// ignored, the connection is closed below
		} finally {
			try {
				// The check avoids disconnecting a client that never connected or has already
				// dropped.
				if (this.client.isConnected()) {
					this.client.disconnect();
				}
			} catch (IOException e) {
				// ignored
			}
		}
	}

	/**
	 * Maps key to a table index, decodes that entry on first use and returns the cached, interned
	 * result afterwards. decryptKey supplies the two starting keys.
	 */
	private static String decryptString(int key, int decryptKey) {
		// Worked trace: key -25243 is 0xFFFF9D65, which XORed with 0xFFFF9D41 leaves 0x24, so
		// index 36.
		int decodedIndex = (key ^ 0xffff9d41) & 0xffff;
		if (decodedStrings[decodedIndex] == null) {
			char[] chars = encryptedStrings[decodedIndex].toCharArray();
			int initialKey;
			// The low byte of the entry's first character picks a starting offset from this
			// 256-entry substitution; the choice is made before that character itself is decoded.
			switch (chars[0] & 255) {
			case 0: initialKey = 201; break; case 1: initialKey = 134; break;
			case 2: initialKey = 33; break; case 3: initialKey = 13; break;
			case 4: initialKey = 82; break; case 5: initialKey = 6; break;
			case 6: initialKey = 159; break; case 7: initialKey = 75; break;
			case 8: initialKey = 173; break; case 9: initialKey = 228; break;
			case 10: initialKey = 49; break; case 11: initialKey = 39; break;
			case 12: initialKey = 26; break; case 13: initialKey = 37; break;
			case 14: initialKey = 97; break; case 15: initialKey = 164; break;
			case 16: initialKey = 175; break; case 17: initialKey = 1; break;
			case 18: initialKey = 124; break; case 19: initialKey = 94; break;
			case 20: initialKey = 55; break; case 21: initialKey = 203; break;
			case 22: initialKey = 130; break; case 23: initialKey = 24; break;
			case 24: initialKey = 188; break; case 25: initialKey = 131; break;
			case 26: initialKey = 132; break; case 27: initialKey = 61; break;
			case 28: initialKey = 148; break; case 29: initialKey = 143; break;
			case 30: initialKey = 183; break; case 31: initialKey = 23; break;
			case 32: initialKey = 194; break; case 33: initialKey = 145; break;
			case 34: initialKey = 229; break; case 35: initialKey = 76; break;
			case 36: initialKey = 14; break; case 37: initialKey = 108; break;
			case 38: initialKey = 119; break; case 39: initialKey = 35; break;
			case 40: initialKey = 105; break; case 41: initialKey = 70; break;
			case 42: initialKey = 107; break; case 43: initialKey = 135; break;
			case 44: initialKey = 202; break; case 45: initialKey = 165; break;
			case 46: initialKey = 234; break; case 47: initialKey = 38; break;
			case 48: initialKey = 150; break; case 49: initialKey = 117; break;
			case 50: initialKey = 99; break; case 51: initialKey = 120; break;
			case 52: initialKey = 116; break; case 53: initialKey = 212; break;
			case 54: initialKey = 221; break; case 55: initialKey = 156; break;
			case 56: initialKey = 136; break; case 57: initialKey = 166; break;
			case 58: initialKey = 32; break; case 59: initialKey = 63; break;
			case 60: initialKey = 56; break; case 61: initialKey = 25; break;
			case 62: initialKey = 2; break; case 63: initialKey = 181; break;
			case 64: initialKey = 19; break; case 65: initialKey = 91; break;
			case 66: initialKey = 254; break; case 67: initialKey = 9; break;
			case 68: initialKey = 191; break; case 69: initialKey = 85; break;
			case 70: initialKey = 133; break; case 71: initialKey = 172; break;
			case 72: initialKey = 86; break; case 73: initialKey = 255; break;
			case 74: initialKey = 129; break; case 75: initialKey = 232; break;
			case 76: initialKey = 220; break; case 77: initialKey = 218; break;
			case 78: initialKey = 29; break; case 79: initialKey = 210; break;
			case 80: initialKey = 197; break; case 81: initialKey = 5; break;
			case 82: initialKey = 84; break; case 83: initialKey = 242; break;
			case 84: initialKey = 176; break; case 85: initialKey = 189; break;
			case 86: initialKey = 179; break; case 87: initialKey = 72; break;
			case 88: initialKey = 27; break; case 89: initialKey = 36; break;
			case 90: initialKey = 46; break; case 91: initialKey = 122; break;
			case 92: initialKey = 219; break; case 93: initialKey = 128; break;
			case 94: initialKey = 160; break; case 95: initialKey = 59; break;
			case 96: initialKey = 92; break; case 97: initialKey = 11; break;
			case 98: initialKey = 64; break; case 99: initialKey = 126; break;
			case 100: initialKey = 246; break; case 101: initialKey = 140; break;
			case 102: initialKey = 231; break; case 103: initialKey = 60; break;
			case 104: initialKey = 162; break; case 105: initialKey = 20; break;
			case 106: initialKey = 68; break; case 107: initialKey = 251; break;
			case 108: initialKey = 102; break; case 109: initialKey = 17; break;
			case 110: initialKey = 45; break; case 111: initialKey = 41; break;
			case 112: initialKey = 198; break; case 113: initialKey = 71; break;
			case 114: initialKey = 151; break; case 115: initialKey = 62; break;
			case 116: initialKey = 230; break; case 117: initialKey = 196; break;
			case 118: initialKey = 137; break; case 119: initialKey = 224; break;
			case 120: initialKey = 252; break; case 121: initialKey = 217; break;
			case 122: initialKey = 95; break; case 123: initialKey = 57; break;
			case 124: initialKey = 112; break; case 125: initialKey = 52; break;
			case 126: initialKey = 127; break; case 127: initialKey = 200; break;
			case 128: initialKey = 113; break; case 129: initialKey = 236; break;
			case 130: initialKey = 205; break; case 131: initialKey = 213; break;
			case 132: initialKey = 58; break; case 133: initialKey = 111; break;
			case 134: initialKey = 34; break; case 135: initialKey = 233; break;
			case 136: initialKey = 186; break; case 137: initialKey = 77; break;
			case 138: initialKey = 89; break; case 139: initialKey = 74; break;
			case 140: initialKey = 147; break; case 141: initialKey = 88; break;
			case 142: initialKey = 43; break; case 143: initialKey = 237; break;
			case 144: initialKey = 207; break; case 145: initialKey = 208; break;
			case 146: initialKey = 155; break; case 147: initialKey = 42; break;
			case 148: initialKey = 98; break; case 149: initialKey = 16; break;
			case 150: initialKey = 109; break; case 151: initialKey = 171; break;
			case 152: initialKey = 118; break; case 153: initialKey = 48; break;
			case 154: initialKey = 73; break; case 155: initialKey = 90; break;
			case 156: initialKey = 47; break; case 157: initialKey = 7; break;
			case 158: initialKey = 209; break; case 159: initialKey = 235; break;
			case 160: initialKey = 87; break; case 161: initialKey = 163; break;
			case 162: initialKey = 169; break; case 163: initialKey = 78; break;
			case 164: initialKey = 192; break; case 165: initialKey = 216; break;
			case 166: initialKey = 177; break; case 167: initialKey = 0; break;
			case 168: initialKey = 67; break; case 169: initialKey = 214; break;
			case 170: initialKey = 152; break; case 171: initialKey = 180; break;
			case 172: initialKey = 106; break; case 173: initialKey = 167; break;
			case 174: initialKey = 240; break; case 175: initialKey = 53; break;
			case 176: initialKey = 199; break; case 177: initialKey = 195; break;
			case 178: initialKey = 104; break; case 179: initialKey = 103; break;
			case 180: initialKey = 79; break; case 181: initialKey = 22; break;
			case 182: initialKey = 153; break; case 183: initialKey = 253; break;
			case 184: initialKey = 96; break; case 185: initialKey = 83; break;
			case 186: initialKey = 69; break; case 187: initialKey = 12; break;
			case 188: initialKey = 190; break; case 189: initialKey = 28; break;
			case 190: initialKey = 187; break; case 191: initialKey = 168; break;
			case 192: initialKey = 204; break; case 193: initialKey = 80; break;
			case 194: initialKey = 215; break; case 195: initialKey = 241; break;
			case 196: initialKey = 182; break; case 197: initialKey = 125; break;
			case 198: initialKey = 65; break; case 199: initialKey = 21; break;
			case 200: initialKey = 206; break; case 201: initialKey = 154; break;
			case 202: initialKey = 245; break; case 203: initialKey = 40; break;
			case 204: initialKey = 121; break; case 205: initialKey = 225; break;
			case 206: initialKey = 170; break; case 207: initialKey = 54; break;
			case 208: initialKey = 3; break; case 209: initialKey = 93; break;
			case 210: initialKey = 227; break; case 211: initialKey = 4; break;
			case 212: initialKey = 114; break; case 213: initialKey = 238; break;
			case 214: initialKey = 185; break; case 215: initialKey = 142; break;
			case 216: initialKey = 30; break; case 217: initialKey = 100; break;
			case 218: initialKey = 223; break; case 219: initialKey = 226; break;
			case 220: initialKey = 211; break; case 221: initialKey = 146; break;
			case 222: initialKey = 184; break; case 223: initialKey = 248; break;
			case 224: initialKey = 239; break; case 225: initialKey = 31; break;
			case 226: initialKey = 249; break; case 227: initialKey = 115; break;
			case 228: initialKey = 8; break; case 229: initialKey = 161; break;
			case 230: initialKey = 149; break; case 231: initialKey = 178; break;
			case 232: initialKey = 250; break; case 233: initialKey = 138; break;
			case 234: initialKey = 141; break; case 235: initialKey = 247; break;
			case 236: initialKey = 123; break; case 237: initialKey = 139; break;
			case 238: initialKey = 157; break; case 239: initialKey = 193; break;
			case 240: initialKey = 50; break; case 241: initialKey = 243; break;
			case 242: initialKey = 66; break; case 243: initialKey = 110; break;
			case 244: initialKey = 44; break; case 245: initialKey = 15; break;
			case 246: initialKey = 10; break; case 247: initialKey = 81; break;
			case 248: initialKey = 244; break; case 249: initialKey = 101; break;
			case 250: initialKey = 158; break; case 251: initialKey = 18; break;
			case 252: initialKey = 51; break; case 253: initialKey = 144; break;
			case 254: initialKey = 222; break; default: initialKey = 174; break;
			}
			// The low byte of decryptKey minus the offset, wrapped into 0 to 255; for example 16
			// minus 201 is -185, which becomes 71.
			int keyChar1 = (decryptKey & 255) - initialKey;
			if (keyChar1 < 0)
				keyChar1 += 256;
			// The same is done with the second byte of decryptKey to get the key for odd
			// positions.
			int keyChar2 = ((decryptKey & 65535) >>> 8) - initialKey;
			if (keyChar2 < 0)
				keyChar2 += 256;
			// Even positions and odd positions each keep their own running key, so the two
			// interleaved streams are decoded independently.
			for (int i = 0; i < chars.length; i++) {
				if (i % 2 == 0) {
					chars[i] = (char) (chars[i] ^ keyChar1);
					// The key is rotated right by three bits within eight bits and then mixed with
					// the character just decoded, so each output depends on all earlier characters
					// in its stream.
					keyChar1 = ((keyChar1 >>> 3 | keyChar1 << 5) ^ chars[i]) & 255;
				} else {
					chars[i] = (char) (chars[i] ^ keyChar2);
					keyChar2 = ((keyChar2 >>> 3 | keyChar2 << 5) ^ chars[i]) & 255;
				}
			}
			// Caching means each index is decoded once and every later caller gets the same
			// instance.
			decodedStrings[decodedIndex] = new String(chars).intern();
		}
		return decodedStrings[decodedIndex];
	}

	/**
	 * Picks one of the four encoded values by an index derived from both arguments, XORs it with
	 * decryptKey, keeps the low 32 bits and caches the result.
	 */
	private static int decryptInt(int key, long decryptKey) {
		// Only the low 15 bits of decryptKey affect the index, and the index has to land from 0 to
		// 3 because decodedInts holds four entries.
		int decodedIndex = key ^ (int) (decryptKey & 0x7FFF) ^ 0x00006b93;
		if (decodedInts[decodedIndex] == null)
			decodedInts[decodedIndex] = (int) (encryptedInts[decodedIndex] ^ decryptKey);
		return decodedInts[decodedIndex];
	}

	// rethrows checked exceptions from the static initializer unchanged
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased at run time, so the original throwable leaves unchanged. The
		// RuntimeException return type lets callers write throw sneakyThrow(...) and have the
		// block end there.
		throw (T) thrown;
	}
}
