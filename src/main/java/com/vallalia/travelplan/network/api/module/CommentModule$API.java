package com.vallalia.travelplan.network.api.module;

/**
 * Holds no members; the paths are grouped in the CREATE, LIST and POST interfaces.
 */
public interface CommentModule$API {
}
