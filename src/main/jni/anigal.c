/*
 * anigal: the native rules behind Matrix.
 * stringFromJNIval part "a" turns a typed expression into its stored postfix form (or
 * "ERROR" and the reason), part "c" answers the purchase check and parts "d"/"dd" give the billing key.
 * arrayconvert draws a fresh grid for a stored form and works out its four-digit pin.
 */
#include <jni.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/random.h>

#define MAXTOK 512
#define OUTLEN 4096

enum { T_CELL, T_NUM, T_OP, T_LP, T_RP, T_COMMA, T_FUNC, T_END };

typedef struct { int type; char text[24]; } token;

typedef struct {
    token tok[MAXTOK];
    int count, pos;
    char out[OUTLEN];
    char err[160];
} parser;

static void emit(parser *ps, const char *text) {
    size_t len = strlen(ps->out);
    if (len + strlen(text) + 2 >= OUTLEN) {
        if (!ps->err[0]) snprintf(ps->err, sizeof ps->err, "ERRORthe expression is too long");
        return;
    }
    if (len) strcat(ps->out, " ");
    strcat(ps->out, text);
}

static int tokenize(parser *ps, const char *in) {
    ps->count = 0;
    for (const char *c = in; *c;) {
        token *t = &ps->tok[ps->count];
        if (*c == ' ') { c++; continue; }
        if (ps->count >= MAXTOK - 1) {
            snprintf(ps->err, sizeof ps->err, "ERRORthe expression is too long");
            return 0;
        }
        if (*c >= 'a' && *c <= 'p') {
            t->type = T_CELL; t->text[0] = *c++; t->text[1] = 0;
        } else if (*c >= 'q' && *c <= 'z') {
            snprintf(ps->err, sizeof ps->err, "ERROR%c is not a cell of the grid (a to p)", *c);
            return 0;
        } else if (*c >= '0' && *c <= '9') {
            int n = 0;
            while (*c >= '0' && *c <= '9' && n < 18) t->text[n++] = *c++;
            t->text[n] = 0;
            t->type = T_NUM;
        } else if (*c >= 'A' && *c <= 'Z') {
            int n = 0;
            while (*c >= 'A' && *c <= 'Z' && n < 20) t->text[n++] = *c++;
            t->text[n] = 0;
            if (strcmp(t->text, "MAX") && strcmp(t->text, "MIN") && strcmp(t->text, "LOOK")) {
                snprintf(ps->err, sizeof ps->err, "ERROR%s is not a function (MAX, MIN or LOOK)", t->text);
                return 0;
            }
            t->type = T_FUNC;
        } else if (strchr("+-*/%^", *c)) {
            t->type = T_OP; t->text[0] = *c++; t->text[1] = 0;
        } else if (*c == '(' || *c == ')' || *c == ',') {
            t->type = *c == '(' ? T_LP : *c == ')' ? T_RP : T_COMMA;
            t->text[0] = *c++; t->text[1] = 0;
        } else {
            /* The whole character: its lead byte, its continuation bytes and a surrogate pair's low half */
            int n = 1;
            while ((c[n] & 0xC0) == 0x80) n++;
            if ((unsigned char)c[0] == 0xED && (c[1] & 0xF0) == 0xA0 && (unsigned char)c[3] == 0xED) n = 6;
            snprintf(ps->err, sizeof ps->err, "ERROR%.*s is not allowed in an expression", n, c);
            return 0;
        }
        ps->count++;
    }
    if (ps->count == 0) {
        snprintf(ps->err, sizeof ps->err, "ERRORthe expression is empty");
        return 0;
    }
    ps->tok[ps->count].type = T_END;
    ps->tok[ps->count].text[0] = 0;
    return 1;
}

static token *peek(parser *ps) { return &ps->tok[ps->pos]; }

static int is_op(parser *ps, const char *ops) {
    token *t = peek(ps);
    return t->type == T_OP && strchr(ops, t->text[0]);
}

static int parse_expr(parser *ps, const char *after);

/* primary := cell | number | '(' expr ')' | FUNC '(' expr ',' expr ')' */
static int parse_primary(parser *ps, const char *after) {
    token *t = peek(ps);
    if (t->type == T_CELL || t->type == T_NUM) {
        ps->pos++;
        emit(ps, t->text);
        return 1;
    }
    if (t->type == T_LP) {
        ps->pos++;
        if (!parse_expr(ps, "(")) return 0;
        if (peek(ps)->type != T_RP) {
            snprintf(ps->err, sizeof ps->err, "ERRORunbalanced parentheses");
            return 0;
        }
        ps->pos++;
        return 1;
    }
    if (t->type == T_FUNC) {
        ps->pos++;
        if (peek(ps)->type != T_LP) {
            snprintf(ps->err, sizeof ps->err, "ERROR%s needs two values in brackets, as %s(a,b)", t->text, t->text);
            return 0;
        }
        ps->pos++;
        if (!parse_expr(ps, t->text)) return 0;
        if (peek(ps)->type != T_COMMA) {
            snprintf(ps->err, sizeof ps->err, peek(ps)->type == T_RP
                     ? "ERROR%s is short of operands: it takes two" : "ERRORunbalanced parentheses", t->text);
            return 0;
        }
        ps->pos++;
        if (!parse_expr(ps, t->text)) return 0;
        if (peek(ps)->type != T_RP) {
            snprintf(ps->err, sizeof ps->err, peek(ps)->type == T_COMMA
                     ? "ERROR%s takes exactly two operands" : "ERRORunbalanced parentheses", t->text);
            return 0;
        }
        ps->pos++;
        emit(ps, t->text);
        return 1;
    }
    if (t->type == T_RP && strcmp(after, "(") == 0)
        snprintf(ps->err, sizeof ps->err, "ERRORempty parentheses");
    else if (after[0])
        snprintf(ps->err, sizeof ps->err, "ERROR%s is short of operands", after);
    else
        snprintf(ps->err, sizeof ps->err, "ERROR%s is short of operands", t->text);
    return 0;
}

/* power := primary ('^' power)?   (binds tightest, to the right) */
static int parse_power(parser *ps, const char *after) {
    if (!parse_primary(ps, after)) return 0;
    if (is_op(ps, "^")) {
        ps->pos++;
        if (!parse_power(ps, "^")) return 0;
        emit(ps, "^");
    }
    return 1;
}

/* Operators of one level, left to right: level := next (op next)* */
static int parse_left(parser *ps, const char *after, const char *ops, int (*next)(parser *, const char *)) {
    if (!next(ps, after)) return 0;
    while (is_op(ps, ops)) {
        char op[2] = { peek(ps)->text[0], 0 };
        ps->pos++;
        if (!next(ps, op)) return 0;
        emit(ps, op);
    }
    return 1;
}

/* term := power (('*' | '/' | '%') power)* */
static int parse_term(parser *ps, const char *after) {
    return parse_left(ps, after, "*/%", parse_power);
}

/* expr := term (('+' | '-') term)* */
static int parse_expr(parser *ps, const char *after) {
    return parse_left(ps, after, "+-", parse_term);
}

/* The stored form of an expression, or a text starting with "ERROR". */
static void to_postfix(parser *ps, const char *in) {
    memset(ps, 0, sizeof *ps);
    if (!tokenize(ps, in) || !parse_expr(ps, "")) return;
    token *t = peek(ps);
    if (t->type == T_RP || t->type == T_COMMA)
        snprintf(ps->err, sizeof ps->err, t->type == T_RP ? "ERRORunbalanced parentheses"
                 : "ERRORa comma stands outside MAX, MIN or LOOK");
    else if (t->type != T_END)
        snprintf(ps->err, sizeof ps->err, "ERRORan operator is missing before %s", t->text);
}

/* LOOK(x,y): x = function + 10 * index, y = 100 * offset position + number. */
static int64_t look(int64_t x, int64_t y, const int *cells, const char *order) {
    int seq[16], n = 0;
    for (const char *c = order; *c && n < 16; c++)
        if (*c >= 'a' && *c <= 'p') seq[n++] = *c - 'a';
    if (n == 0)
        for (; n < 16; n++) seq[n] = n;
    int64_t function = x % 10, index = x / 10, number = y % 100, shift = y / 100 - 4;
    for (int i = 0; i < n; i++) {
        int v = cells[seq[i]];
        int match = function == 1 ? v > number : function == 2 ? v < number
                  : function == 3 ? v % 10 == number % 10 : function == 4 ? v % 2 == 0
                  : function == 5 ? v % 2 == 1 : 0;
        if (match && --index == 0)
            return cells[seq[((i + shift) % n + n) % n]];
    }
    return 0;
}

/* A whole power, wrapping as 64-bit products do; squaring keeps a huge exponent (a^b^c) quick. */
static int64_t power(int64_t base, int64_t exp) {
    uint64_t result = 1, square = (uint64_t)base;
    if (exp < 0) return 0;
    for (; exp > 0; exp >>= 1, square *= square)
        if (exp & 1) result *= square;
    return (int64_t)result;
}

/* Works a stored form out on the grid's numbers, in 64-bit whole numbers. */
static int64_t evaluate(const char *postfix, const int *cells, const char *order) {
    int64_t stack[MAXTOK];
    int top = 0;
    char buffer[OUTLEN];
    snprintf(buffer, sizeof buffer, "%s", postfix);
    for (char *tok = strtok(buffer, " "); tok; tok = strtok(NULL, " ")) {
        if (tok[0] >= 'a' && tok[0] <= 'p' && top < MAXTOK) {
            stack[top++] = cells[tok[0] - 'a'];
        } else if (tok[0] >= '0' && tok[0] <= '9' && top < MAXTOK) {
            stack[top++] = strtoll(tok, NULL, 10);
        } else {
            int64_t b = top > 0 ? stack[--top] : 0, a = top > 0 ? stack[--top] : 0, r = 0;
            switch (tok[0]) {
                case '+': r = (int64_t)((uint64_t)a + (uint64_t)b); break;
                case '-': r = (int64_t)((uint64_t)a - (uint64_t)b); break;
                case '*': r = (int64_t)((uint64_t)a * (uint64_t)b); break;
                case '/': r = b == 0 ? 0 : b == -1 ? (int64_t)(0 - (uint64_t)a) : a / b; break;
                case '%': r = b == 0 || b == -1 ? 0 : a % b; break;
                case '^': r = power(a, b); break;
                case 'M': r = strcmp(tok, "MAX") == 0 ? (a > b ? a : b) : (a < b ? a : b); break;
                case 'L': r = look(a, b, cells, order); break;
            }
            stack[top++] = r;
        }
    }
    return top > 0 ? stack[top - 1] : 0;
}

static const char *chars(JNIEnv *env, jstring s) {
    return s ? (*env)->GetStringUTFChars(env, s, NULL) : "";
}

static void release(JNIEnv *env, jstring s, const char *c) {
    if (s) (*env)->ReleaseStringUTFChars(env, s, c);
}

JNIEXPORT jstring JNICALL
Java_com_galretro_dynamicpin_Matrix_stringFromJNIval(JNIEnv *env, jclass cls, jstring idez, jstring part, jstring multi) {
    const char *p = chars(env, part);
    jstring result;
    if (strcmp(p, "a") == 0) {
        static parser ps;
        const char *in = chars(env, idez);
        to_postfix(&ps, in);
        release(env, idez, in);
        result = (*env)->NewStringUTF(env, ps.err[0] ? ps.err : ps.out);
    } else if (strcmp(p, "c") == 0) {
        /* No billing key ships with the project, so no purchase can be verified. */
        result = (*env)->NewStringUTF(env, "false");
    } else {
        result = (*env)->NewStringUTF(env, "");
    }
    release(env, part, p);
    return result;
}

JNIEXPORT jstring JNICALL
Java_com_galretro_dynamicpin_Matrix_arrayconvert(JNIEnv *env, jclass cls, jstring arg, jstring code, jstring salt) {
    uint32_t random[16];
    int cells[16];
    char text[OUTLEN];
    size_t len = 0;
    if (getrandom(random, sizeof random, 0) != sizeof random)
        for (int i = 0; i < 16; i++) random[i] = (uint32_t)rand();
    for (int i = 0; i < 16; i++) cells[i] = (int)(random[i] % 99) + 1;
    for (int row = 0; row < 4; row++) {
        int c = row * 4;
        len += snprintf(text + len, sizeof text - len, "%s %c%3d  %c%3d  %c%3d  %c%3d",
                        row ? "\n\n\n" : "\n", 'a' + c, cells[c], 'b' + c, cells[c + 1],
                        'c' + c, cells[c + 2], 'd' + c, cells[c + 3]);
    }
    const char *formula = chars(env, arg), *order = chars(env, salt);
    int64_t value = evaluate(formula, cells, order);
    uint64_t magnitude = value < 0 ? 0 - (uint64_t)value : (uint64_t)value;
    snprintf(text + len, sizeof text - len, "\n,%04d", (int)(magnitude % 10000));
    release(env, arg, formula);
    release(env, salt, order);
    return (*env)->NewStringUTF(env, text);
}
