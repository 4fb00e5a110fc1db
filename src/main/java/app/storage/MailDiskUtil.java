/*
 * Stores each user's mailbox and account state as encoded text files in the data directory and
 * reads them back, and assembles chunked attachment files. The encodeMessage and decodeMessage
 * methods turn one MailMessage into a field string and back; saveMailbox and loadMailbox wrap
 * these per folder. saveAccount writes a settings block followed by one block per book, and
 * loadAccount and loadUserIndex parse that layout positionally, so writer and readers must change
 * together. formatKey, parseMessageHeader and formatCode build and read compact keys with numbers
 * in RADIX, while assembleAttachments joins chunk files that chunkFile keeps inside the chunk
 * folder.
 */
package app.storage;

import app.core.base.BaseDiskUtil;
import app.core.base.FileResolver;
import app.core.model.MailItem;
import app.core.model.MailboxState;
import app.model2.Book;
import app.model2.Chapter;
import app.mail.ClientChapter;
import app.mail.MailMessage;
import app.model2.Section;
import app.mail.UserAccount;
import app.server.ServerSettings;
import app.util.FileStore;
import app.util.StoragePaths;
import app.util.TextDecoder;
import app.util.TextEncoder;
import app.util.TextParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class MailDiskUtil extends BaseDiskUtil {

	/**
	 * Shared base for the number-to-text conversions in formatKey and parseMessageHeader, so keys
	 * written with one value only read back with the same value; a non-numeric decoded literal
	 * fails class initialisation.
	 */
	public static final int RADIX=Integer.parseInt(decodeLiteral("cf5f0b8dfe12b116684a8575e97d37d6"));
	
	private static String lines[]=null;

    /**
     * Returns the per-book key lists that loadUserIndex stored for this name, or null if none were
     * loaded for it.
     */
    public static ArrayList getFolders(String name) {
        return (ArrayList) folderIndex.get(name);
    }

    /**
     * Static map shared by all callers, keyed by the user prefix of a book header; each value is a
     * list holding one ArrayList of key strings per book row.
     */
    public static final HashMap folderIndex=new HashMap();


    /**
     * Appends serializeItem's output, then title, page size, author and number, each wrapped in
     * the same open and close markers, and finally all body lines in one wrapped field, each line
     * followed by a separator. decodeMessage reads these five fields at indexes 12 to 16, so
     * adding or reordering a field here needs the matching index change there.
     */
    protected static String encodeMessage(MailMessage msg){
        StringBuffer buf=new StringBuffer();
        buf.append(serializeItem(msg));
        buf.append(decodeLiteral("4529a90dbb0dfa91684a8575e97d37d6")+msg.getTitle()+decodeLiteral("15dc970f4c9bee2d684a8575e97d37d6"));
        buf.append(decodeLiteral("4529a90dbb0dfa91684a8575e97d37d6")+msg.getPageSize()+decodeLiteral("15dc970f4c9bee2d684a8575e97d37d6"));
        buf.append(decodeLiteral("4529a90dbb0dfa91684a8575e97d37d6")+msg.getAuthor()+decodeLiteral("15dc970f4c9bee2d684a8575e97d37d6"));
        buf.append(decodeLiteral("4529a90dbb0dfa91684a8575e97d37d6")+msg.getNumber()+decodeLiteral("15dc970f4c9bee2d684a8575e97d37d6"));
        buf.append(decodeLiteral("4529a90dbb0dfa91684a8575e97d37d6"));
        // This local list shadows the static field of the same name.
        ArrayList lines=msg.getLines();
        for(Iterator i=lines.iterator();i.hasNext();)
            buf.append(i.next()+decodeLiteral("b782611fe716343c684a8575e97d37d6"));
        buf.append(decodeLiteral("15dc970f4c9bee2d684a8575e97d37d6"));
        return buf.toString();
    }

    /**
     * Splits the string into positional fields and copies them onto a new message; the last five
     * indexes match what encodeMessage appends after serializeItem. A missing field or a
     * non-numeric size, timestamp, uid, count, page size or number throws, and loadMailbox
     * swallows that.
     */
    protected static MailMessage decodeMessage(String buf){
        String section[]=TextParser.split(decodeLiteral("22d80027a39f84b83b2837ddef70927195c9917d2cb83fb59c5f6809a96b0530"),buf);
        MailMessage msg=new MailMessage();
        msg.setFileName(section[0]);
        msg.setSize(Long.parseLong(section[1]));//long
        msg.setDate(section[2]);
        msg.setSender(section[3]);
        msg.setSubject(section[4]);
        msg.setFolder(section[5]);
        msg.setStatus(section[6]);
        msg.setFlag(section[7]);
        msg.setTimestamp(Long.parseLong(section[8]));//long
        msg.setUid(Long.parseLong(section[9]));//long
        msg.setAttachmentCount(Integer.parseInt(section[10]));

        msg.setRecipient(section[11]);
        msg.setTitle(section[12]);
        msg.setPageSize(Integer.parseInt(section[13]));

        msg.setAuthor(section[14]);
        msg.setNumber(Integer.parseInt(section[15]));

        // The body field is split on the separator encodeMessage appends after each line;
        // String.split treats it as a regular expression and drops trailing empty strings, so the
        // final separator adds no empty line.
        String lines[]=section[16].split(decodeLiteral("b782611fe716343c684a8575e97d37d6"));
        for(int i=0;i<lines.length;i++)
            msg.addLine(lines[i]);
        return msg;
    }


     /**
      * Reads and decodes the user's file, then splits it once per folder marker and appends each
      * decoded message to the matching list. Lists are not cleared first, so a second call adds
      * duplicates; a null decode returns early, and any exception stops loading silently with the
      * folders already filled left as they are.
      */
     public static void loadMailbox(String user,MailboxState emailState){
        try{
            String seg=TextDecoder.decode(FileStore.read(StoragePaths.getDataDir(), user));
            if(seg==null){
                return;
            }
            String section[]=TextParser.split(decodeLiteral("cae016d73eba3b8d903bfcfadd8de69883a79c85d5f3d53b684a8575e97d37d6"), seg);
            for(int i=0;i<section.length;i++)
                emailState.getInbox().add(decodeMessage(section[i]));
            section=TextParser.split(decodeLiteral("1a9572c0d70ee4db24b691fab3093bef684a8575e97d37d6"), seg);
            for(int i=0;i<section.length;i++)
                emailState.getSent().add(decodeMessage(section[i]));
            section=TextParser.split(decodeLiteral("fa1665d9eeb462a524b691fab3093bef684a8575e97d37d6"), seg);
            for(int i=0;i<section.length;i++)
                emailState.getDrafts().add(decodeMessage(section[i]));
            section=TextParser.split(decodeLiteral("dd350aafd8c0331624b691fab3093bef684a8575e97d37d6"), seg);
            for(int i=0;i<section.length;i++)
                emailState.getTrash().add(decodeMessage(section[i]));


            // Only inbox items get type 3 and an index equal to their position, starting at 0.
            int i=0;
            for(MailItem item: emailState.getInbox()){
                item.setType(3);
                item.setIndex(i++);
            }

        }
        catch(Exception e){}//no state file or corrupt file

     }
	

	/**
	 * Wraps every message in its folder's start marker and a shared end marker, writing inbox,
	 * drafts, sent, then trash. Each item is cast to MailMessage; a failed cast or any other
	 * exception is swallowed before the write, so nothing is saved then.
	 */
	public static void saveMailbox(String user, MailboxState emailState){
        try{
            StringBuffer seg=new StringBuffer();
            for(MailItem item: emailState.getInbox()){
                seg.append(decodeLiteral("cae016d73eba3b8d23a070c78603f56c"));
                seg.append(encodeMessage((MailMessage) item));
                seg.append(decodeLiteral("d790c6efb73ba538684a8575e97d37d6"));
            }
            for(MailItem item: emailState.getDrafts()){
                seg.append(decodeLiteral("af41a937e941f42c9c5f6809a96b0530"));
                seg.append(encodeMessage((MailMessage) item));
                seg.append(decodeLiteral("d790c6efb73ba538684a8575e97d37d6"));
            }
            for(MailItem item: emailState.getSent()){
                seg.append(decodeLiteral("6118ae11b806c0af9c5f6809a96b0530"));
                seg.append(encodeMessage((MailMessage) item));
                seg.append(decodeLiteral("d790c6efb73ba538684a8575e97d37d6"));
            }
            for(MailItem item: emailState.getTrash()){
                seg.append(decodeLiteral("2e532e20d988f9309c5f6809a96b0530"));
                seg.append(encodeMessage((MailMessage) item));
                seg.append(decodeLiteral("d790c6efb73ba538684a8575e97d37d6"));
            }
            // The file is named by the user string inside the data directory, the same path
            // loadMailbox reads.
            FileStore.write(StoragePaths.getDataDir(), user, TextEncoder.encode(seg.toString()));
        }
        catch(Exception e){}
    }

    /**
     * Writes a first block holding lines per page and chars per line, then for each book an
     * opening tag with user and path, every chapter with its sections and title, and a closing tag
     * with the book's header values. loadAccount takes the first row as the settings block, so it
     * must stay first. Exceptions here are not caught and reach the caller.
     */
    public static void saveAccount(String userName, UserAccount user){
        List books=user.getBooks();
        StringBuffer state=new StringBuffer();
        state.append(decodeLiteral("8c0bc9b07df771b3c03c21a5af174c22aa3490f97f7c6ed6684a8575e97d37d6"));
        state.append(decodeLiteral("be6beedb87f383d3ae4037e3e2f194958d3b098a0dce5cd1684a8575e97d37d6"));
        state.append(decodeLiteral("6e952b7811258c737dd1806eb4a8257d9c731ecea9718b2e684a8575e97d37d6")+user.getLinesPerPage()+decodeLiteral("37148f326894e0c29c5f6809a96b0530"));
        state.append(decodeLiteral("d281cbe083b301ab71e6420d79f18fb39c731ecea9718b2e684a8575e97d37d6")+user.getCharsPerLine()+decodeLiteral("37148f326894e0c29c5f6809a96b0530"));
        state.append(decodeLiteral("5e7cc3677434e8beae4037e3e2f194958d3b098a0dce5cd1684a8575e97d37d6"));
        state.append(decodeLiteral("09acd29b96f6b3389e4f322c6b017f843b8ed93c59c76da4684a8575e97d37d6"));
        for(Iterator it=books.iterator();it.hasNext();){
            Book book=(Book)it.next();

            state.append(decodeLiteral("4529a90dbb0dfa91684a8575e97d37d6")+decodeLiteral("5e8e51903e35425a684a8575e97d37d6")+book.getUser()+decodeLiteral("0bb0ca61ee190e6a684a8575e97d37d6")+book.getPath()+decodeLiteral("5e8e51903e35425a684a8575e97d37d6")+decodeLiteral("fdb52b467bc91bb0684a8575e97d37d6"));
            String keys[]=book.getChapterNames();
            for(int j=0;j<keys.length;j++){
                Chapter chap=book.getOrCreateChapter(keys[j]);
                state.append(decodeLiteral("84af4254f19effd9684a8575e97d37d6")+chap.getName()+decodeLiteral("8d3b098a0dce5cd1684a8575e97d37d6"));
                ArrayList sections=book.getOrCreateChapter(keys[j]).getSortedSections();
                Iterator sit=sections.iterator();
                while(sit.hasNext())
                {
                    Section section=(Section)sit.next();
                    // Each section is stored as its joined mail ids, a separator and its raw text;
                    // loadAccount splits the ids back with the line separator and passes both to
                    // addSection.
                    state.append(section.joinMailIds()+decodeLiteral("9c731ecea9718b2e684a8575e97d37d6")+section.getRawText()+decodeLiteral("37148f326894e0c29c5f6809a96b0530"));
                }
                state.append(decodeLiteral("767582473c6eb4f3684a8575e97d37d6")+chap.getTitle()+decodeLiteral("8d3b098a0dce5cd1684a8575e97d37d6"));
            }
            // User and id are separated by the same marker used between user and path in the
            // opening tag; loadUserIndex cuts the user prefix at its first occurrence.
            state.append(decodeLiteral("0edb33d0cab0689d684a8575e97d37d6")+decodeLiteral("5e8e51903e35425a684a8575e97d37d6")+book.getUser()+decodeLiteral("0bb0ca61ee190e6a684a8575e97d37d6")+book.getId()+decodeLiteral("da2ef548c0bd8623684a8575e97d37d6")+book.getOwner()+
                    decodeLiteral("da2ef548c0bd8623684a8575e97d37d6")+book.getTotalSize()+decodeLiteral("da2ef548c0bd8623684a8575e97d37d6")+book.getUsedSize()+decodeLiteral("da2ef548c0bd8623684a8575e97d37d6")+book.getMailCount()+
                    decodeLiteral("da2ef548c0bd8623684a8575e97d37d6")+book.getPageCount()+decodeLiteral("da2ef548c0bd8623684a8575e97d37d6")+book.getMailsPerPage()+decodeLiteral("5e8e51903e35425a684a8575e97d37d6")+decodeLiteral("fdb52b467bc91bb0684a8575e97d37d6"));
        }
        FileStore.write(StoragePaths.getDataDir(), userName, TextEncoder.encode(state.toString()));
    }



    //reads the user file and stores its folder lists in folderIndex
    public static void loadUserIndex(String user){
        // Parses the file into rows of three groups and uses only row 1, the first book after the
        // settings block. Each inner row's second group becomes one key list, and the map key is
        // the part of the row header before the first separator. Any exception, such as a missing
        // separator making substring fail, is printed and folderIndex is left unchanged.
        try{
            String seg=TextDecoder.decode(FileStore.read(StoragePaths.getDataDir(), user));
            String section[][]=TextParser.splitRows(decodeLiteral("9e46d5bd9bfc85d594ef199d5612a7dc2adced506e6e82bf30d94f128a9600a0accb4e50f9c2f0e0827374e24eefc211684a8575e97d37d6"), seg, 3);
            String booksList[][]=TextParser.splitRows(decodeLiteral("97f2ddea3c236d6bcb31f20f23c1cc49170458526261ff1fa8a4d8959bdead9994cf8f80e2432a54953a8ec7aa3d61a4"), section[1][1], 2);
            ArrayList subList=new ArrayList();
            for(int j=0;j<booksList.length;j++){
                ArrayList keys=new ArrayList();
                String string[]=TextParser.split(decodeLiteral("bbb49276cffeb107094e869ee075ceb2513bab2db751a4c59c5f6809a96b0530"), booksList[j][1]);
                for(int k=0;k<string.length;k++)
                    keys.add(string[k]);
                subList.add(keys);
            }
            MailDiskUtil.folderIndex.put(section[1][0].substring(0, section[1][0].indexOf(decodeLiteral("0bb0ca61ee190e6a684a8575e97d37d6"))), subList);
        }
        catch(Exception e){e.printStackTrace();}
    }


	/**
	 * Row 0 supplies only the user's page settings; each later row becomes a Book with its header
	 * values, chapters, sections, path, user and current chapter, then is added to the user.
	 * Exceptions are printed, and books added before the failure stay on the user.
	 */
	public static void loadAccount(String userName, UserAccount user, ServerSettings serverSettings){
         try{
            String seg=TextDecoder.decode(FileStore.read(StoragePaths.getDataDir(), userName));
            // Prints the whole decoded file to standard output on every load.
            System.out.println("MailDiskUtil  readUserFile:"+seg);
            String section[][]=TextParser.splitRows(decodeLiteral("cfdd51cc02f68db0ba9f390b1469399e6909d0eca74e813de18252d5426bfa5409f21c8ce44304cbc74e8a95c60f0928f2ebaf84c8860422e72f9e0701acd5c56d699f3144bd5dec684a8575e97d37d6"), seg, 3);
            for(int j=0;j<section.length;j++){

                Book book=new Book();
               
       	     //book header fields follow the separator
       	     if(section[j][2].indexOf(decodeLiteral("0bb0ca61ee190e6a684a8575e97d37d6"))>-1){
       	    		    // The seven header fields are read in the order saveAccount writes them
       	    		    // after the book separator: id, owner, total size, used size, mail count, page count,
       	    		    // mails per page.
       	    		    String bookCode[]=section[j][2].substring(section[j][2].indexOf(decodeLiteral("0bb0ca61ee190e6a684a8575e97d37d6"))+1).split(decodeLiteral("8881bf586aed1470a6acee4b53edda66"));
       	    	        // String.split drops trailing empty strings, so fewer than seven non-empty
       	    	        // trailing values throws and ends the whole load.
       	    	        book.setId(bookCode[0]);
       	    	        book.setOwner(bookCode[1]);//owner
                        book.setTotalSize(Long.parseLong(bookCode[2]));
                        book.setUsedSize(Long.parseLong(bookCode[3]));
                        book.setMailCount(Integer.parseInt(bookCode[4]));
                        book.setPageCount(Integer.parseInt(bookCode[5]));
                        book.setMailsPerPage(Integer.parseInt(bookCode[6]));
       	     }
                String[][] chapters =TextParser.splitRows(decodeLiteral("a703c6e7ee9269b620296619c48cc65bd9f9a5b998f6bc6a75a74005d338f15835421db0e91e550375a74005d338f158684a8575e97d37d6"), section[j][1], 3);
                for(int i=0;i<chapters.length;i++){
                   Chapter chap=null;
                   // With server settings enabled a plain Chapter is used; otherwise a
                   // ClientChapter built from the port times a fixed factor.
                   if(serverSettings.isEnabled())
                     chap=new Chapter();
                   else
                	chap=new ClientChapter(serverSettings.getPort()*Integer.parseInt(decodeLiteral("f0fb9e526ac7c3620e14922a49998e1c684a8575e97d37d6")));
                   chap.setName(chapters[i][0]);//name
                   chap.setTitle(chapters[i][2]);
                   // A chapter whose title equals the book id is stored under the id rather than
                   // its name, which lets the current-chapter lookup below find it.
                   if(chap.getTitle().equals(book.getId()))
                       book.getChapters().put(book.getId(),chap);
                   else
                       book.getChapters().put(chap.getName(),chap);
                   String pageSections[][]=TextParser.splitRows(decodeLiteral("babc1277692f43b9023f3c82f385ecac6e4062ff65e0b359cdef71519e2a9bca"), chapters[i][1], 2);
                   // In the settings row, rows 0 and 1 of each chapter give lines per page and
                   // chars per line; fewer than two rows throws.
                   if(j==0)
                   {
                       user.setLinesPerPage(Integer.parseInt(pageSections[0][1]));
                       user.setCharsPerLine(Integer.parseInt(pageSections[1][1]));
                   }
                   else
                      for(int k=0;k<pageSections.length;k++)
                         chap.addSection(pageSections[k][0].split(decodeLiteral("b782611fe716343c684a8575e97d37d6")), pageSections[k][1]);
                }
                // Row 0 never becomes a book.
                if(j!=0){
                    if(section[j][0].indexOf(decodeLiteral("0bb0ca61ee190e6a684a8575e97d37d6"))>-1){
                        book.setPath(section[j][0].substring(section[j][0].indexOf(decodeLiteral("0bb0ca61ee190e6a684a8575e97d37d6"))+1));//filepath
                        book.setUser(section[j][0].substring(0, section[j][0].indexOf(decodeLiteral("0bb0ca61ee190e6a684a8575e97d37d6"))));
                    }
                    // If a chapter was stored under the id, its name becomes the current chapter;
                    // otherwise the id itself is used.
                    if(book.getChapters().containsKey(book.getId()))
                        book.setCurrentChapter(book.getChapters().get(book.getId()).getName());
                    else
                        book.setCurrentChapter(book.getId());
                    user.addBook(book);
                }
            }//end books.length
         }
        catch(Exception e){e.printStackTrace();}
	 }

    /**
     * Returns false as soon as any of the five matched groups is null or empty, and true when
     * every returned entry has text, including when none are returned.
     */
    public static boolean allNonBlank(String text){
        for(String entry: TextParser.matchGroups(decodeLiteral("ebc0a6a704305763c30138fef6d670289964c484d806e58375598e9116b507e4eb07de30af1b75b5b5498905ba310308444f31596bb06f1cbfa3cb3efaf3c1e1ebc0a6a704305763c30138fef6d67028554f6f4b42eb2e4bf74edb280d9780bbeb07de30af1b75b5a6acee4b53edda66"), text, 5)){
            if(entry==null || entry.equals(""))
                return false;
        }
        return true;
    }

    /**
     * Builds a key from the date reparsed into a second pattern and read as a number, the subject,
     * size, page size and the given index. Numbers are written in RADIX and upper-cased; for
     * example Long.toString(255, 16) gives ff, written FF.
     */
    public static String formatKey(MailMessage msg, int index){
        SimpleDateFormat format=new SimpleDateFormat(decodeLiteral("58fac31b5c6a7217e0184f24f3f0b5fc37dab76bb1f9bb229227cfff11affe1a851fca376295e98e684a8575e97d37d6"));
        SimpleDateFormat format2=new SimpleDateFormat(decodeLiteral("75907708f8dc34d546b9af63dc23904de0762a2d4bdd26b7684a8575e97d37d6"));

        String dateString="";
        try{
           dateString=format2.format(format.parse(msg.getDate()));
        }
        catch(Exception e){}
        
        // If the date fails to parse, dateString stays empty and Long.parseLong throws
        // NumberFormatException out of this method.
        String code=Long.toString(Long.parseLong(dateString), RADIX).toUpperCase();
        
        return code+decodeLiteral("0bb0ca61ee190e6a684a8575e97d37d6")+msg.getSubject()+decodeLiteral("03277da1d9b94abb684a8575e97d37d6")+Long.toString(msg.getSize(), RADIX).toUpperCase()+decodeLiteral("03277da1d9b94abb684a8575e97d37d6")+
                        Long.toString(msg.getPageSize(), RADIX).toUpperCase()+decodeLiteral("03277da1d9b94abb684a8575e97d37d6")+index+decodeLiteral("03277da1d9b94abb684a8575e97d37d6");
    }

    /**
     * A nine-character input gets a fixed prefix first; the result is then cut into four
     * two-character pieces and the rest, with separators between. For example "1234567890" becomes
     * 12, 34, 56, 78 and 90 joined by those separators; input shorter than eight characters after
     * padding throws.
     */
    public static String formatCode(String number){
        if(number.length()==9)
            number=decodeLiteral("f2f9fa34047ef08b684a8575e97d37d6")+number;
        return number.substring(0,2)+decodeLiteral("d415b457158a1ecf684a8575e97d37d6")+number.substring(2,4)+decodeLiteral("d415b457158a1ecf684a8575e97d37d6")+number.substring(4,6)+decodeLiteral("6a909f7cd7abfde3684a8575e97d37d6")+number.substring(6,8)+decodeLiteral("0bb0ca61ee190e6a684a8575e97d37d6")+number.substring(8);
    }

    /**
     * Text after the first separator is split into file name, size and page size, the last two
     * read in RADIX. Text before it is read in RADIX, rewritten as a decimal string and passed
     * through formatCode to become the subject; a token without the separator throws on the
     * substring.
     */
    public static void parseMessageHeader(String token, MailMessage msg){
        String fields[]=token.substring(token.indexOf(decodeLiteral("0bb0ca61ee190e6a684a8575e97d37d6"))+1).split(decodeLiteral("b782611fe716343c684a8575e97d37d6"));
        msg.setFileName(fields[0]);//file name
        msg.setSize(Long.parseLong(fields[1], RADIX));//size
        msg.setPageSize(Integer.parseInt(fields[2], RADIX));
        msg.setSubject(formatCode(Long.parseLong(token.substring(0,token.indexOf(decodeLiteral("0bb0ca61ee190e6a684a8575e97d37d6"))), RADIX)+""));

    }

    //joins the chunk files into one output file, then deletes the chunks
    public static void assembleAttachments(MailMessage book) throws Exception{
        int numChunks=book.getPageCount();
        File outFile=FileResolver.resolveFile(book.getFolder(), book.getSubject(),0);
        FileOutputStream output = new FileOutputStream(outFile);
        FileChannel out = output.getChannel();
        book.setFileName(outFile.getName());
        for(int i=0;i<numChunks;i++){
            FileInputStream input= new FileInputStream(chunkFile(book.getLine(i+1)));
            FileChannel in = input.getChannel();
            long size= in.size();
            // Each chunk is mapped read-only in full and written to the output channel in line
            // order, which fixes the byte order of the joined file.
            MappedByteBuffer buf = in.map(FileChannel.MapMode.READ_ONLY, 0, size);
            out.write(buf);
            // Unmaps the chunk before the deletion below; a live mapping can block deleting a file
            // on some platforms.
            releaseDirectBuffer(buf);
            if (in != null)
                in.close();
        }
   
        // Chunks are deleted only after every one has been copied, so a failure while copying
        // leaves all of them in place.
        for(int i=0;i<numChunks;i++)
            chunkFile(book.getLine(i+1)).delete();
            
 
                if(out!=null)
                    out.close();
    }

    //resolves a chunk name below the chunk folder
    public static File chunkFile(String name) throws IOException{
        // Both paths are made canonical, so names with ".." or links resolve before the check; the
        // folder itself or anything outside it raises IOException, for example "x/../../y".
        String dir=StoragePaths.baseDir() + decodeLiteral("1e8005b3734ac052684a8575e97d37d6");
        File base=new File(dir).getCanonicalFile();
        File file=new File(dir + name).getCanonicalFile();
        if(file.equals(base) || !file.toPath().startsWith(base.toPath()))
            throw new IOException("Chunk file outside of chunk folder: "+name);
        return file;
    }

    public static void main(String[] args) throws Exception{}


}
