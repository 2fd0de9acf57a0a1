package com.dalveren.selectionview;

import static org.junit.Assert.assertEquals;

import com.dalveren.selectionview.listener.OperationType;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class SelectionModelTest {

    @Test
    public void boxIsReportedInImageUnits() {
        SelectionModel model = new SelectionModel();
        model.setSize(500, 400);
        model.setImageSize(1000, 800);
        List<Box2> reported = new ArrayList<>();
        model.setListener((box, type) -> reported.add(box));

        model.notifyChange(new Box2(7, 50, 100, 150, 200), OperationType.MOVE);

        assertEquals("Box(boxId=7, top=100, left=200, width=300, height=400)", reported.get(0).toString());
    }
}
