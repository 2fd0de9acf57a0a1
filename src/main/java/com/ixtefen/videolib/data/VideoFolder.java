package com.ixtefen.videolib.data;

import java.util.ArrayList;

/**
 * A video folder with an id, a name and a raw items list; both constructors start items empty.
 */
public final class VideoFolder
{
    public long id;
    public String name;
    public ArrayList items;

    public VideoFolder()
    {
        items = new ArrayList();
    }

    public VideoFolder(long id, String name)
    {
        this.id = id;
        this.name = name;
        items = new ArrayList();
    }
}
