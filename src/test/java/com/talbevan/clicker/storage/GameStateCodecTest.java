/*
 * Checks GameStateCodec three ways. A filled GameState encodes to a string and decodes back with
 * the same JSON and field values. Text that is not a valid save raises StateFormatException, and
 * an empty string raises StateNotFoundException. The round trip includes a magic entry with a null
 * time, ancients held in a LinkedList, and a nickname in non-Latin letters.
 */
package com.talbevan.clicker.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.talbevan.clicker.logic.BigNumber;
import com.talbevan.clicker.logic.json.AncientData;
import com.talbevan.clicker.logic.json.GameState;
import com.talbevan.clicker.logic.json.HeroData;
import com.talbevan.clicker.logic.json.MagicData;
import com.talbevan.clicker.logic.json.TimeSpendInTheGameSaveData;
import com.talbevan.clicker.util.Crypto;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;

public class GameStateCodecTest {

    @Test
    public void stateSavesAndLoadsBackEqual() throws Exception {
        GameState state = new GameState();
        state.setScore(new BigNumber("1234K"));
        state.setLevel(17);
        state.setWorld(3);
        state.getHeroes().add(new HeroData(1, 40, new ArrayList<Integer>(Arrays.asList(1, 2))));
        // A null time, so the round trip must keep null rather than turning it into a number.
        state.getMagic().add(new MagicData(2, null));
        state.getMagic().add(new MagicData(5, 1000L));
        // AncientManager.toSaveData hands over a LinkedList
        LinkedList<AncientData> ancients = new LinkedList<AncientData>();
        ancients.add(new AncientData(4, 2));
        state.setAncients(ancients);
        TimeSpendInTheGameSaveData time = new TimeSpendInTheGameSaveData();
        time.setSpendTime(60000);
        state.setTimeSpendInTheGame(time);
        state.setNickname("Тык");

        String saved = GameStateCodec.encode(state);
        GameState loaded = GameStateCodec.decodeState(saved);

        // Comparing the JSON of both states checks every serialized field at once. The asserts
        // after it pin single values: the score, the null time, the ancient's level and the time
        // spent.
        assertEquals(GameStateCodec.toJson(state), GameStateCodec.toJson(loaded));
        assertEquals(new BigNumber("1234K"), loaded.getScore());
        assertNull(loaded.getMagic().get(0).getTime());
        assertEquals(2, loaded.getAncients().get(0).level);
        assertEquals(60000, loaded.getTimeSpendInTheGame().getSpendTime());
    }

    @Test
    public void corruptSaveIsAFormatError() throws Exception {
        // One string that is no save at all, and one that is encrypted properly but holds cut-off
        // JSON. Both must end as a format error.
        String[] corrupt = {"not a save", Crypto.encrypt("{\"level\":")};
        for (String data : corrupt) {
            try {
                GameStateCodec.decodeState(data);
                // Reached only if decoding threw nothing; the data is passed as the failure
                // message.
                fail(data);
            } catch (StateFormatException expected) {
            }
        }
    }

    @Test(expected = StateNotFoundException.class)
    public void emptySaveIsNotFound() throws Exception {
        // Empty input counts as no save at all rather than a broken one.
        GameStateCodec.decodeState("");
    }
}
