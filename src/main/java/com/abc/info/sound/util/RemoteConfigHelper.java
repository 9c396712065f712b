/*
 * Converts Serializable objects to and from text by Java-serializing them and spelling each byte
 * as two letters. It also loads ad unit ids from the Firebase Realtime Database into
 * AppPreferences. serialize writes the bytes with ObjectOutputStream and passes them through
 * bytesToLetters; deserialize reverses this through lettersToBytes and ObjectInputStream, so text
 * produced by serialize reads back to an equal object graph. fetchRemoteConfig does not use the
 * serialization helpers, and its results reach the preferences only when the database listener
 * fires.
 */
package com.abc.info.sound.util;

import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class RemoteConfigHelper {


    /**
     * Null or empty input returns null without creating any stream. Any other text must be letter
     * pairs that encode a serialized stream, or an exception is thrown.
     */
    public static Object deserialize(String data) throws IOException, ClassNotFoundException {
        Object object = null;

        if (data != null && data.length() != 0) {
            byte[] encoded = lettersToBytes(data);
            ByteArrayInputStream bis = new ByteArrayInputStream(encoded);
            ObjectInputStream ois = new ObjectInputStream(bis);
            object = ois.readObject();
        }

        return object;
    }


    /**
     * A null object gives an empty string, which deserialize turns back into null, so null
     * survives a round trip.
     */
    public static String serialize(Serializable obj) throws IOException {
        String output = "";

        if (obj == null) {
            output = "";
        } else {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(obj);
            // Closing the stream first flushes the block data ObjectOutputStream buffers, so
            // toByteArray sees the complete stream.
            oos.close();
            output = bytesToLetters(baos.toByteArray());
        }

        return output;
    }

    // each byte becomes two letters in the range 'a'..'p'
    public static String bytesToLetters(byte[] data) {
        StringBuffer output = new StringBuffer();

        for (int i = 0; i < data.length; i++) {
            final byte value = data[i];

            // The & 0x0F mask removes the sign extension from the shift, so negative bytes still
            // map to letters. For example, 0x3C becomes 'd','m' and -1 becomes 'p','p'.
            output.append((char)(((value >> 4) & 0x0F) + 'a'));
            output.append((char)(((value) & 0x0F) + 'a'));
        }

        return output.toString();
    }

    // reads the ad unit values from the database and stores them in the preferences
    public static void fetchRemoteConfig()
    {
        // Reads the Value1 node. Its child keys native, full, banner, full_1, banner_1, banner_fb
        // and full_fb each feed one ad id setter.
        FirebaseDatabase.getInstance().getReference("Value1")
                .a(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // Each id starts empty, so a child missing from the snapshot stores an
                        // empty string and clears whatever id was saved before. Child keys not
                        // listed are ignored.
                        String bannerId="";
                        String fullId="";
                        String banner1Id="";
                        String full1Id="";
                        String nativeId="";
                        String fbBannerId="";
                        String fbFullId="";


                        for(DataSnapshot child:dataSnapshot.getChildren())
                        {
                            if (child.getKey().equals("native"))
                            {
                                // toString is called on the stored value, so a number or other
                                // non-string value is saved in its text form.
                                nativeId=child.getValue().toString();
                            }
                          else  if(child.getKey().equals("full"))
                            {
                                fullId=child.getValue().toString();
                            }
                          else if(child.getKey().equals("banner"))
                            {
                                bannerId=child.getValue().toString();
                            }
                           else if(child.getKey().equals("full_1"))
                            {
                                full1Id=child.getValue().toString();
                            }
                          else if(child.getKey().equals("banner_1"))
                            {
                                banner1Id=child.getValue().toString();
                            }
                          else if (child.getKey().equals("banner_fb"))
                          {
                                fbBannerId=child.getValue().toString();
                          } else if (child.getKey().equals("full_fb"))
                            {
                                fbFullId=child.getValue().toString();
                            }
                        }
                        // All seven setters run on every update, each with its own synchronous
                        // commit. If one throws, the exception is printed and the remaining
                        // setters are skipped.
                        try {
                            AppPreferences.setBannerId(bannerId);
                            AppPreferences.setBanner1Id(banner1Id);
                            AppPreferences.setFullId(fullId);
                            AppPreferences.setFull1Id(full1Id);
                            AppPreferences.setNativeId(nativeId);
                            AppPreferences.setFbBannerId(fbBannerId);
                            AppPreferences.setFbFullId(fbFullId);

                        }catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        // Only logs the error; the ids stored earlier stay in place.
                        Log.e("Error","fire:-"+databaseError.b());
                    }
                });


    }

    /**
     * Inverse of bytesToLetters, reading two letters per byte with the high nibble first. Odd-length
     * input throws when the last pair is read.
     */
    public static byte[] lettersToBytes(String data) {
        byte[] result = new byte[data.length()/2];


        for (int i = 0; i < data.length(); i = i + 2) {
            // Example: 'd','m' gives 3 << 4 = 48, then adds 12 for 60. For 'p','p', the first step
            // wraps to -16 as a byte and adding 15 gives -1, matching bytesToLetters.
            result[i/2] = (byte)((data.charAt(i) - 'a') << 4);
            result[i/2] += (byte)(data.charAt(i+1) - 'a');
        }

        return result;
    }
}
