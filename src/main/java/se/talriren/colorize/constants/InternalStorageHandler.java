package se.talriren.colorize.constants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

/**
 * Stores and loads objects with Java serialization; stored classes must stay compatible to read
 * back.
 */
public class InternalStorageHandler {

    /**
     * Returns null on any read failure, including a missing file; the stream is closed either way,
     * and the return inside finally also swallows runtime exceptions.
     */
    public static Object readFile(String filename){
        Object object = null;
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(filename)))) {
            object = in.readObject();
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally{
            return object;
        }

    }

    /**
     * Returns whether the object was written; the stream is closed either way.
     */
    public static boolean writeFile(Object object, String filename){
        boolean written = false;
        try (ObjectOutput out = new ObjectOutputStream(new FileOutputStream(filename))) {
            out.writeObject(object);
            written = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            return written;
        }
    }
}
