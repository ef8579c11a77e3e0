package com.daltalix.base.model;

/**
 * base model class , has no method
 *
 */
public abstract class BaseModel implements IModel {
}
